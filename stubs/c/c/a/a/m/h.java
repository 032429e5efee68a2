// Stand-in for the task API's completion source: it completes the task a.
package c.c.a.a.m;

public class h<T> {
    public final g<T> a = new g<>();

    public void setResult(T result) {
        a.complete(result, null);
    }

    public void setException(Exception e) {
        a.complete(null, e);
    }
}
