// Stand-in for the sign-in service's result.
package c.c.c.b;

public class d_2 {
    public final User user;

    public d_2(User user) {
        this.user = user;
    }
}
