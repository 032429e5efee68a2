// Stand-in for the task API's success listener.
package c.c.a.a.m;

public interface e_2<T> {
    void a(T result);
}
