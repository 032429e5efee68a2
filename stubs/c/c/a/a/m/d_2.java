// Stand-in for the task API's failure listener.
package c.c.a.a.m;

public interface d_2 {
    void a(Exception e);
}
