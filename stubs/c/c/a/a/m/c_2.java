// Stand-in for the task API's completion listener.
package c.c.a.a.m;

public interface c_2<T> {
    void a(g<T> task);
}
