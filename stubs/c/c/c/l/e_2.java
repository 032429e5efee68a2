// Stand-in for the file storage's scheduler: it runs each command at once.
package c.c.c.l;

public class e_2 {
    public static final e_2 a = new e_2();

    public void a(Runnable command) {
        command.run();
    }
}
