// Stand-in for the task API's task: the listeners run when the task completes, or at once when
// it has completed already.
package c.c.a.a.m;

import java.util.ArrayList;
import java.util.List;

public class g<T> {
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    /** Whether the task completed without an exception. */
    public boolean d() {
        return complete && exception == null;
    }

    public T b() {
        return result;
    }

    public Exception a() {
        return exception;
    }

    public g<T> a(c_2<T> listener) {
        return whenComplete(() -> listener.a(this));
    }

    public g<T> a(e_2<T> listener) {
        return whenComplete(() -> {
            if (d()) {
                listener.a(result);
            }
        });
    }

    public g<T> a(d_2 listener) {
        return whenComplete(() -> {
            if (exception != null) {
                listener.a(exception);
            }
        });
    }

    private g<T> whenComplete(Runnable listener) {
        if (complete) {
            listener.run();
        } else {
            waiting.add(listener);
        }
        return this;
    }

    void complete(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
        this.complete = true;
        for (Runnable listener : waiting) {
            listener.run();
        }
        waiting.clear();
    }
}
