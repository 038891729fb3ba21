/*
 * Produces a value on demand through invoke(), with kind choosing the branch and source cast to
 * the type that branch needs. Kind 0 checks a work continuation for cycles and enqueues it in one
 * database transaction, kind 1 cancels scheduled jobs and runs a database action, and kind 2 runs
 * another task and drops its result; all three return Unit. Kind 3 gathers the apps that handle
 * PNG or PDF content into share-target entries plus the pinned ids. The other kinds return the
 * source or a value derived from it, such as a database helper, wrapper, authority string or state
 * flag.
 */
package app.work;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Handler;

import androidx.work.impl.WorkDatabase;

import com.yash.xpenc.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

import app.helpers.ProviderAuthorities;

import app.bridge.SortComparator;

import app.sms.MessagingPackages;
import app.sms.ShareTarget;

import app.activity.Source;
import app.activity.SourceWrapper;
import app.callbacks.Callback;
import app.connector.ConnectorClient;
import app.holder.Holder;
import app.host.AppContextHolder;
import app.jobs.JobSchedulerCompat;
import app.jobs.JobSchedulerUtil;
import app.options.Options;
import app.params.Params;
import app.provider.AppProvider;
import app.sqlite.Config;
import app.sqlite.Helper;
import app.state.State;
import app.state.StateHolder;
import app.workcore.Configuration;
import app.workcore.DaoAction;
import app.workutil.ContinuationUtil;
import app.workutil.WorkEnqueuer;
import app.wrappers.Wrapper;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SupplierTask implements Function0<Object> {
    /**
     * Selects the branch in invoke(); values other than 0 to 10 fall to the default, which builds
     * an SQLite open helper.
     */
    public final int kind;
    /**
     * Cast by each branch to its own type; for kind 2 it must itself be a task, and kind 5 returns
     * it unchanged.
     */
    public final Object source;

    public SupplierTask(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                WorkContinuationImpl impl = (WorkContinuationImpl) this.source;
                WorkManagerImpl workManagerImpl = impl.manager;

                // The check works on a copy, so the continuation's own prerequisite set is not
                // modified here.
                HashSet prerequisiteIds = new HashSet();
                prerequisiteIds.addAll(impl.prerequisites);
                // For example, prerequisites {A, B} and parents {B} stop the loop at B and the
                // exception below is thrown.
                HashSet parentIds = WorkContinuationImpl.getAllParents(impl);

                // A prerequisite that is also a parent means the chain has a cycle
                boolean hasCycles = false;
                Iterator it = prerequisiteIds.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        prerequisiteIds.removeAll(impl.prerequisites);
                        break;
                    }
                    String id = (String) it.next();
                    if (parentIds.contains(id)) {
                        hasCycles = true;
                        break;
                    }
                }

                if (hasCycles) {
                    throw new IllegalStateException("WorkContinuation has cycles (" + this.source + ")");
                }
                WorkDatabase workDatabase = workManagerImpl.database;
                Configuration configuration = workManagerImpl.configuration;
                // Both enqueue steps commit together: setTransactionSuccessful is reached only if
                // both return, endTransaction always runs, and a thrown exception leaves the
                // transaction uncommitted before propagating.
                workDatabase.beginTransaction();
                boolean needsScheduling;
                try {
                    WorkEnqueuer.enqueue(workDatabase, configuration, impl);
                    needsScheduling = ContinuationUtil.enqueueAll(impl);
                    workDatabase.setTransactionSuccessful();
                } finally {
                    workDatabase.endTransaction();
                }

                // Cleanup is scheduled only after the commit, and only when enqueueAll returned
                // true.
                if (needsScheduling) {
                    WorkerCleanup.schedule(workManagerImpl.configuration, workManagerImpl.database, workManagerImpl.schedulers);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                WorkManagerImpl workManagerImpl = (WorkManagerImpl) this.source;
                WorkDatabase workDatabase = workManagerImpl.database;
                Context context = workManagerImpl.context;
                // On API 34 and above JobSchedulerCompat's instance is told to cancel all first;
                // the system scheduler's pending jobs are then cancelled one by one by id on every
                // version.
                if (Build.VERSION.SDK_INT >= 34) {
                    JobSchedulerCompat.getInstance(context).cancelAll();
                }

                JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                List<JobInfo> jobs = JobSchedulerUtil.getPendingJobs(context, jobScheduler);

                // A null or empty job list skips the loop.
                if (jobs != null && !jobs.isEmpty()) {
                    Iterator it = jobs.iterator();
                    while (it.hasNext()) {
                        JobInfo job = (JobInfo) it.next();
                        JobSchedulerUtil.cancelJob(jobScheduler, job.getId());
                    }
                }

                ((Number) Coroutines.execute(workDatabase.workSpecDao().db, false, true, new DaoAction(11))).intValue();
                // The int from the DaoAction(11) database call above is read and discarded;
                // cleanup is scheduled only after the jobs are cancelled and that call is done.
                WorkerCleanup.schedule(workManagerImpl.configuration, workManagerImpl.database, workManagerImpl.schedulers);
                return Unit.INSTANCE;
            }
            case 2: {
                Function0 task = (Function0) this.source;
                // The inner task's result is discarded and Unit returned instead.
                task.invoke();
                return Unit.INSTANCE;
            }
            case 3: {
                AppContextHolder holder = (AppContextHolder) this.source;
                MainActivity main = (MainActivity) holder.context;
                // Targets are keyed by package/activity in insertion order, so one activity
                // handling both types becomes one target; appLabels caches each package's app
                // label so it is loaded once per package.
                LinkedHashMap targetsByKey = new LinkedHashMap();
                HashMap appLabels = new HashMap();

                Iterator it = CollectionsKt.listOf(new String[]{"image/png", "application/pdf"}).iterator();
                while (it.hasNext()) {
                    String mime = (String) it.next();
                    // Each type is queried on its own; an activity that appears for both is merged
                    // below by its key.
                    List handlers = holder.resolveTargets(mime, null);

                    Iterator handlerIt = handlers.iterator();
                    while (handlerIt.hasNext()) {
                        ResolveInfo handler = (ResolveInfo) handlerIt.next();
                        ActivityInfo info = handler.activityInfo;
                        // Entries without activity info and this app's own activities are left
                        // out.
                        if (info == null) continue;
                        if (Intrinsics.areEqual(info.packageName, main.getPackageName())) continue;

                        // For example, an activity p/A listed for PNG and then PDF is created on
                        // the first pass and only flagged on the second, ending with image and pdf
                        // both true.
                        String key = info.packageName + "/" + info.name;
                        Object target = targetsByKey.get(key);
                        if (target == null) {
                            String packageName = info.packageName;
                            String appLabel = (String) appLabels.get(packageName);
                            if (appLabel == null) {
                                appLabel = info.applicationInfo.loadLabel(holder.packageManager()).toString();
                                appLabels.put(packageName, appLabel);
                            }
                            String label = handler.loadLabel(holder.packageManager()).toString();
                            // When the activity's own label is blank, the app label is used in its
                            // place.
                            if (StringsKt.isBlank(label)) {
                                label = appLabel;
                            }
                            target = new ShareTarget(info.packageName, info.name, label, appLabel);
                            targetsByKey.put(key, target);
                        }
                        ShareTarget shareTarget = (ShareTarget) target;
                        // Any type other than image/png sets pdf; only the two listed types reach
                        // this point.
                        if (Intrinsics.areEqual(mime, "image/png")) {
                            shareTarget.image = true;
                        } else {
                            shareTarget.pdf = true;
                        }
                    }
                }

                Collection collection = targetsByKey.values();
                // Ordered by SortComparator(1) before ids and flags are derived, so the returned
                // target list follows that order.
                List targets = CollectionsKt.sortedWith(collection, new SortComparator(1));
                String defaultSms = holder.defaultSmsPackage();
                // The saved choice is read from private preferences; null means no value is
                // stored, which also sets the customized flag below to false.
                String pinned = main.getSharedPreferences("xpenc_share_targets", Context.MODE_PRIVATE).getString("pinned", null);

                ArrayList pinnedList;
                if (pinned == null) {
                    // Without a saved choice, pin the first installed messenger and the default SMS app
                    String defaultWhatsapp = null;
                    // Packages are tried in list order: the first that getPackageInfo finds wins,
                    // NameNotFoundException moves on to the next, and if none is installed the id
                    // stays null.
                    Iterator packageIt = MessagingPackages.packages.iterator();
                    while (packageIt.hasNext()) {
                        String pkg = (String) packageIt.next();
                        try {
                            holder.packageManager().getPackageInfo(pkg, 0);
                            defaultWhatsapp = pkg;
                            break;
                        } catch (PackageManager.NameNotFoundException e) {
                            continue;
                        }
                    }

                    // Targets for that messenger and for the default SMS package are looked up in
                    // the sorted list and turned into package/activity ids.
                    List defaults = ArraysKt.filterNotNull(new ShareTarget[]{AppContextHolder.findTarget(defaultWhatsapp, targets), AppContextHolder.findTarget(defaultSms, targets)});
                    int defaultsCap = CollectionsKt.collectionSizeOrDefault(defaults, 10);
                    pinnedList = new ArrayList(defaultsCap);
                    int size = defaults.size();
                    int i = 0;
                    while (i < size) {
                        ShareTarget st = (ShareTarget) defaults.get(i);
                        i++;
                        pinnedList.add(st.packageName + "/" + st.name);
                    }
                } else {
                    // The stored value holds ids separated by newlines; empty strings among the
                    // split pieces are dropped.
                    Iterable split = StringsKt.split(pinned, new String[]{"\n"}, false, 0);
                    pinnedList = new ArrayList();
                    Iterator pieceIt = split.iterator();

                    while (pieceIt.hasNext()) {
                        String piece = (String) pieceIt.next();
                        if (piece.length() > 0) {
                            pinnedList.add(piece);
                        }
                    }
                }

                int sizeCap = CollectionsKt.collectionSizeOrDefault(targets, 10);
                ArrayList targetEntries = new ArrayList(sizeCap);
                Iterator targetIt = targets.iterator();

                while (targetIt.hasNext()) {
                    ShareTarget target = (ShareTarget) targetIt.next();
                    String id = target.packageName + "/" + target.name;

                    // The messenger test comes first, so a package that is both a listed messenger
                    // and the default SMS app is reported as whatsapp.
                    String kind = MessagingPackages.packages.contains(target.packageName) ? "whatsapp" : Intrinsics.areEqual(target.packageName, defaultSms) ? "messages" : "app";
                    Pair idPair = new Pair("id", id);
                    Pair labelPair = new Pair("label", target.label);
                    Pair appLabelPair = new Pair("appLabel", target.appLabel);
                    Pair kindPair = new Pair("kind", kind);
                    Pair imagePair = new Pair("image", target.image);
                    Pair pdfPair = new Pair("pdf", target.pdf);
                    Pair[] entries = new Pair[]{idPair, labelPair, appLabelPair, kindPair, imagePair, pdfPair};

                    // The six pairs id, label, appLabel, kind, image and pdf are combined by
                    // mapOf into one entry per target.
                    targetEntries.add(MapsKt.mapOf(entries));
                }

                Pair targetsPair = new Pair("targets", targetEntries);

                Pair pinnedPair = new Pair("pinned", pinnedList);
                // customized is true whenever a value was stored, even one that left no ids after
                // splitting.
                Pair customizedPair = new Pair("customized", pinned != null);
                Pair[] pairs = new Pair[]{targetsPair, pinnedPair, customizedPair};

                return MapsKt.mapOf(pairs);
            }
            case 4: {
                AppProvider provider = (AppProvider) this.source;
                // The activity is used when present, otherwise the stored context; the authority
                // is then built from that package name and the share provider suffix.
                Context activity = provider.activity;
                if (activity == null) {
                    activity = provider.context;
                }
                return ProviderAuthorities.authorityFor(activity.getPackageName(), ".flutter.share_provider");
            }
            case 5: {
                return (Holder) this.source;
            }
            case 6: {
                ContentResolver resolver = (ContentResolver) this.source;
                return Coroutines.acquireClient(resolver);
            }
            case 7: {
                Source source = (Source) this.source;
                return new SourceWrapper(source);
            }
            case 8: {
                StateHolder stateHolder = (StateHolder) this.source;
                State state = stateHolder.state;
                // True when the state is closed, or open but locked.
                return !state.isOpen() || state.isLocked();
            }
            case 9: {
                ConnectorClient client = (ConnectorClient) this.source;
                // Opens a connection under the name :memory: rather than a file name.
                return client.open(":memory:");
            }
            case 10: {
                Params params = (Params) this.source;
                Context context = params.context;
                ExecutorService executor = params.executor;
                Handler handler = params.handler;
                return new Wrapper(context, executor, handler);
            }
            default: {
                Config config = (Config) this.source;
                String databaseName = config.name;
                SQLiteOpenHelper helper;

                // A missing name, or a database not marked noBackup, keeps the configured name as
                // given; only a named noBackup database moves under getNoBackupFilesDir by
                // absolute path, so db.sqlite becomes a file of that name in the no-backup
                // directory.
                if (databaseName == null || !config.noBackup) {
                    Context context = config.context;
                    String name = config.name;
                    Options options = new Options(26, (byte) 0);
                    Callback callback = config.callback;
                    boolean allowDowngrade = config.allowDowngrade;
                    helper = new Helper(context, name, options, callback, allowDowngrade);
                } else {
                    Context context = config.context;
                    File noBackupFilesDir = context.getNoBackupFilesDir();
                    File file = new File(noBackupFilesDir, databaseName);
                    String absolutePath = file.getAbsolutePath();
                    Options options = new Options(26, (byte) 0);
                    Callback callback = config.callback;
                    boolean allowDowngrade = config.allowDowngrade;

                    helper = new Helper(context, absolutePath, options, callback, allowDowngrade);
                }

                boolean walEnabled = config.walEnabled;
                // The write-ahead logging setting is applied to whichever helper was built, before
                // it is returned.
                helper.setWriteAheadLoggingEnabled(walEnabled);
                return helper;
            }
        }
    }
}
