// Stand-in for the sign-in service's user.
package c.c.c.b;

public class User {
    public final String uid;

    public User(String uid) {
        this.uid = uid;
    }
}
