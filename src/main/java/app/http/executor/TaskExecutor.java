/*
 * Shared singleton. getExecutor returns an Executor that posts each runnable to a Handler on the
 * main looper, so callbacks run on the UI thread.
 */
package app.http.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/*
在主线程中执行回调的执行器
 */
public class TaskExecutor {
    public static final TaskExecutor instance = new TaskExecutor();

    public Executor getExecutor() {
        return new Executor() {
            @Override
            public void execute(Runnable runnable) {
                new Handler(Looper.getMainLooper()).post(runnable);
            }
        };
    }
}
