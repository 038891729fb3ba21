/*
 * Runs one of several small jobs chosen by kind, with three untyped slots whose types each branch
 * fixes by casting. Kinds 0 and 1 drive work execution: kind 1 looks up the stored spec, starts a
 * worker job and registers its runner and pending items under the processor lock, then hands a
 * kind-0 instance to the job with the task executor. That kind-0 instance waits on the job's
 * result, unregisters the runner and tells the processor's listeners. Kind 8 posts a kind-9
 * instance to report a failed contact request, and the remaining kinds run a task and post its
 * outcome, start activities, end a view transition or ask for permissions.
 */
package app.work;

import app.fragments.TransitionHolder;
import app.fragments.TransitionListener;

import app.sms.ErrorPost;
import app.sms.ResultPost;

import app.channel.ContactRequest;
import app.channel.ResultCallback;
import app.connector.ConnectorClient;
import app.contactpicker.PickerRequest;
import app.contacts.IntentLauncher;
import app.dispatch.DispatchTask;
import app.executors.TaskExecutor;
import app.host.AppContextHolder;
import app.launcher.LauncherBase;
import app.permissions.PermissionRequest;
import app.workcore.Logger;
import app.workmodel.WorkGenerationId;
import app.workmodel.WorkNameQuery;
import app.workmodel.WorkSpec;
import app.workmodel.WorkSpecDao;
import app.workutil.WorkEnqueuer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import com.google.common.util.concurrent.ListenableFuture;

import app.helpers.WorkerContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.guava.ListenableFutureKt;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run; any value other than 0 to 12 falls through to the permission
     * request.
     */
    public final int kind;
    /**
     * Meaning and type depend on kind; a slot holding the wrong type fails with ClassCastException
     * when run is called.
     */
    public final Object first, second, third;

    public TaskRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Completion step for a job started by kind 1: first holds the processor, second
                // the job, third the runner that job belongs to.
                WorkProcessor processor = (WorkProcessor) this.first;
                ListenableFuture future = (ListenableFuture) this.second;
                WorkerRunner runner = (WorkerRunner) this.third;

                // A failed or interrupted run keeps the default of rescheduling
                boolean needsReschedule = true;
                try {
                    // get blocks until the job's outcome is ready; the Boolean it returns becomes
                    // the reschedule flag passed to every listener.
                    needsReschedule = ((Boolean) future.get()).booleanValue();
                } catch (InterruptedException e) {
                } catch (ExecutionException e) {
                }

                synchronized (processor.lock) {
                    // The id is taken from the runner's own spec, so listeners get the generation
                    // the runner was started with.
                    WorkGenerationId generationalId = WorkSpec.generationalId(runner.workSpec);
                    String workSpecId = generationalId.workSpecId;

                    WorkerRunner currentRunner = processor.getRunner(workSpecId);
                    // The runner is removed only if it is still the one registered for this id; a
                    // runner registered later under the same id is left in place.
                    if (currentRunner == runner) {
                        processor.removeRunner(workSpecId);
                    }

                    Logger.get().debug(WorkProcessor.TAG, WorkProcessor.class.getSimpleName() + " " + workSpecId + " executed; reschedule = " + needsReschedule);

                    // Listeners are called while the lock is held, each with the same id and flag,
                    // so a listener that blocks holds up every other user of the lock.
                    Iterator it = processor.listeners.iterator();
                    while (it.hasNext()) {
                        ExecutionListener listener = (ExecutionListener) it.next();
                        listener.onExecuted(generationalId, needsReschedule);
                    }
                }
                return;
            }
            case 1: {
                // Starts work for a WorkItem: first holds the client whose processor runs the
                // work, second the item.
                ConnectorClient client = (ConnectorClient) this.first;
                WorkItem item = (WorkItem) this.second;
                WorkProcessor processor = (WorkProcessor) client.processor;
                WorkGenerationId id = item.generationId;
                String workSpecId = id.workSpecId;
                // Passed to the spec lookup and later to the worker context, so whatever the
                // lookup adds reaches the worker.
                ArrayList runtimeExtras = new ArrayList();

                WorkDatabase workDatabase = processor.database;

                WorkSpec workSpec = (WorkSpec) workDatabase.runInTransaction(new WorkSpecFinder(processor, runtimeExtras, workSpecId));

                // With no stored spec the item is not started; its id goes to a kind-1
                // DispatchTask on the task executor instead.
                if (workSpec == null) {
                    Logger.get().warning(WorkProcessor.TAG, "Didn't find WorkSpec for id " + id);
                    processor.workTaskExecutor.taskExecutor.execute(new DispatchTask(1, processor, id));
                } else {
                    synchronized (processor.lock) {
                        boolean running;
                        // Java monitors are reentrant, so taking the same lock again inside the
                        // outer block does not wait.
                        synchronized (processor.lock) {
                            running = processor.getRunner(workSpecId) != null;
                        }
                        if (running) {
                            // Same generation joins the pending work, a different one is handed back
                            Set pending = processor.pendingWork.get(workSpecId);
                            // A registered runner always comes with a pending set holding at least
                            // one item, so the first element's generation stands for the running
                            // work; with generation 2 running, an item of generation 2 joins and
                            // one of generation 3 is dispatched.
                            if (((WorkItem) pending.iterator().next()).generationId.generation == id.generation) {
                                pending.add(item);
                                Logger.get().debug(WorkProcessor.TAG, "Work " + id + " is already enqueued for processing");
                            } else {
                                processor.workTaskExecutor.taskExecutor.execute(new DispatchTask(1, processor, id));
                            }
                            return;
                        }
                        // Not running, but the stored spec is at another generation than the item,
                        // so the stale item is dispatched rather than started.
                        if (workSpec.generation != id.generation) {
                            processor.workTaskExecutor.taskExecutor.execute(new DispatchTask(1, processor, id));
                            return;
                        }
                        WorkerContext ctx = new WorkerContext(processor.context, processor.configuration, processor.workTaskExecutor, processor, processor.database, workSpec, runtimeExtras);
                        WorkerRunner workerRunner = new WorkerRunner(ctx);

                        CoroutineScope workSpecScope = workerRunner.context.scope;
                        CoroutineDispatcher coroutineDispatcher = Dispatchers.getDefault();

                        // The job is built from the runner's scope, the dispatcher above and a
                        // WorkerJob for this runner.
                        ListenableFuture future = ListenableFutureKt.future(workSpecScope, coroutineDispatcher, CoroutineStart.DEFAULT, new WorkerJob(workerRunner, null));

                        TaskRunnable taskRunnable = new TaskRunnable(processor, future, workerRunner, 0);

                        TaskExecutor executor = processor.workTaskExecutor.taskExecutor;

                        // The kind-0 instance holds this exact job and runner, which lets its
                        // identity check tell this runner from a later one for the same id.
                        future.addListener(taskRunnable, executor);

                        // Runner and pending set are stored under the lock that kind 0 and the
                        // running check also take, so neither sees a runner without its set; the
                        // set starts with only this item.
                        processor.runners.put(workSpecId, workerRunner);
                        HashSet pendingItems = new HashSet();
                        pendingItems.add(item);
                        processor.pendingWork.put(workSpecId, pendingItems);
                    }

                    Logger.get().debug(WorkProcessor.TAG, WorkProcessor.class.getSimpleName() + ": processing " + id);
                }
                return;
            }
            case 2: {
                // Schedules every work spec found for a name: the query result is a list of ids,
                // each passed to WorkEnqueuer.schedule, and no match schedules nothing.
                WorkDatabase workDatabase = (WorkDatabase) this.first;
                String name = (String) this.second;
                WorkManagerImpl manager = (WorkManagerImpl) this.third;

                WorkSpecDao dao = workDatabase.workSpecDao();

                WorkNameQuery workSpecIdAndStatesForName = new WorkNameQuery(name, 9);
                List workSpecIds = (List) Coroutines.execute(dao.db, true, false, workSpecIdAndStatesForName);

                Iterator it = workSpecIds.iterator();
                while (it.hasNext()) {
                    String workSpecId = (String) it.next();
                    WorkEnqueuer.schedule(manager, workSpecId);
                }
                return;
            }

            case 3: {
                // Runs the task on the thread calling run and posts the outcome to the context's
                // handler: ResultPost with 0 on success, ErrorPost with 1 if invoke() throws an
                // Exception; other Throwables are not caught.
                Function0 taskToRun = (Function0) this.first;
                AppContextHolder context = (AppContextHolder) this.second;
                ResultCallback resultCallback = (ResultCallback) this.third;
                Handler handler = context.handler;
                Object result;
                try {
                    result = taskToRun.invoke();
                } catch (Exception e) {
                    handler.post(new ErrorPost(resultCallback, e, 1));
                    return;
                }
                handler.post(new ResultPost(resultCallback, result, 0));
                return;
            }
            case 4: {
                // Like kind 3 with ResultPost 1 and ErrorPost 2, except the result is posted
                // inside the try, so an Exception while building or posting the ResultPost also
                // ends in an ErrorPost.
                Function0 taskToRun = (Function0) this.first;
                AppContextHolder context = (AppContextHolder) this.second;
                ResultCallback resultCallback = (ResultCallback) this.third;
                Handler handler = context.handler;
                try {
                    Object result = taskToRun.invoke();
                    handler.post(new ResultPost(resultCallback, result, 1));
                } catch (Exception e) {
                    handler.post(new ErrorPost(resultCallback, e, 2));
                }
                return;
            }
            case 5: {
                // Kinds 5, 7 and 12 run the same steps: start the activity, then call cont with
                // the callback and a null value; if startActivity throws, cont is not reached.
                LauncherBase launcher = (LauncherBase) this.first;
                Intent intent = (Intent) this.second;
                ResultCallback resultCallback = (ResultCallback) this.third;
                launcher.activity.startActivity(intent);
                launcher.cont(resultCallback, null);
                return;
            }
            case 6: {
                ViewGroup container = (ViewGroup) this.first;
                View view = (View) this.second;
                TransitionHolder holder = (TransitionHolder) this.third;
                // The parent ends the child's transition before the owner's listener is told that
                // the transition for this holder ended.
                container.endViewTransition(view);
                TransitionListener transitionListener = holder.owner.listener;
                transitionListener.onTransitionEnd(holder);
                return;
            }
            case 7: {
                LauncherBase launcher = (LauncherBase) this.first;
                Intent intent = (Intent) this.second;
                ResultCallback resultCallback = (ResultCallback) this.third;
                launcher.activity.startActivity(intent);
                launcher.cont(resultCallback, null);
                return;
            }
            case 8: {
                IntentLauncher launcher = (IntentLauncher) this.first;
                ContactRequest request = (ContactRequest) this.second;
                ResultCallback resultCallback = (ResultCallback) this.third;

                // Success leaves Unit and any Throwable from launch is wrapped by
                // Coroutines.failure; when Coroutines.exceptionOrNull returns a Throwable for that
                // result, a kind-9 instance carrying it is posted to the launcher's handler.
                Object result = null;
                try {
                    launcher.launch(request, resultCallback);
                    result = Unit.INSTANCE;
                } catch (Throwable error) {
                    result = Coroutines.failure(error);
                }

                Throwable e = Coroutines.exceptionOrNull(result);
                if (e != null) {
                    launcher.handler.post(new TaskRunnable(resultCallback, request, e, 9));
                }
                return;
            }
            case 9: {
                ResultCallback resultCallback = (ResultCallback) this.first;
                ContactRequest request = (ContactRequest) this.second;
                Throwable t = (Throwable) this.third;
                // Reports through the callback with a fixed error code and a message naming the
                // request's method; method get with message denied gives Failed to handle get:
                // denied.
                resultCallback.error("flutter_contacts_error", "Failed to handle " + request.method + ": " + t.getMessage(), null);
                return;
            }
            case 10: {
                Activity activity = (Activity) this.first;
                Intent intent = (Intent) this.second;
                PickerRequest request = (PickerRequest) this.third;

                // The request's code is passed so the activity's result can be matched back to
                // this picker request.
                activity.startActivityForResult(intent, request.requestCode);
                return;
            }
            case 11: {
                Activity activity = (Activity) this.first;
                Uri uri = (Uri) this.second;
                PickerRequest request = (PickerRequest) this.third;

                // Opens the item at uri for editing, with the same request-code matching as kind
                // 10.
                Intent intent = new Intent("android.intent.action.EDIT", uri);
                activity.startActivityForResult(intent, request.requestCode);
                return;
            }
            case 12: {
                LauncherBase launcher = (LauncherBase) this.first;
                Intent intent = (Intent) this.second;
                ResultCallback resultCallback = (ResultCallback) this.third;
                launcher.activity.startActivity(intent);
                launcher.cont(resultCallback, null);
                return;
            }
            default: {
                Activity activity = (Activity) this.first;
                String[] perms = (String[]) this.second;
                PermissionRequest request = (PermissionRequest) this.third;
                // Covers every kind not listed above: the activity, permissions and request code
                // go to the activity's permission request.
                activity.requestPermissions(perms, request.requestCode);
                return;
            }
        }
    }
}
