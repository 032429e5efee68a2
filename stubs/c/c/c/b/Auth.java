// Stand-in for the sign-in service: an anonymous sign-in always succeeds with a new local user.
package c.c.c.b;

import c.c.a.a.m.g;
import c.c.a.a.m.h;

import java.util.UUID;

public class Auth {
    private User user;

    public g<d_2> signInAnonymously() {
        user = new User(UUID.randomUUID().toString());
        h<d_2> source = new h<>();
        source.setResult(new d_2(user));
        return source.a;
    }

    /** The signed-in user, or null. */
    public User b() {
        return user;
    }
}
