/*
 * Wraps one object in the mutable field value, and the final int tag type, set by the constructor,
 * decides what that object is and which methods apply. Each method casts value to the class it
 * expects, so calling it on a holder whose value is of another class throws ClassCastException.
 * The constructors build or accept the wrapped object, such as thread pools, font callbacks, a
 * session-state cell, ad state, a content-provider client, manifest meta-data or a settings-cache
 * file. getInstance lazily shares one tag-0 holder that wraps an ExecutorHolder.
 */
package app.concurrent;

import overlay.EventLogger;

import settings.SettingsController;
import settings.SettingsManager;
import settings.StreamUtils;

import viewcompat.ContentHandler;
import viewcompat.InsetsBuilder;
import viewcompat.InsetsBuilder29;
import viewcompat.InsetsBuilder30;
import viewcompat.InsetsBuilder34;
import viewcompat.LegacyInsetsBuilder;
import viewcompat.RootViewHelper;
import viewcompat.SettingsHandler;
import viewcompat.ViewTreeStates;
import viewcompat.WindowInsetsCompat;
import viewcompat.WindowInsetsHelper;

import intrinsics.Checks;

import fonts.FontCallbackImpl;
import fonts.FontCallbackImpl26;
import fonts.FontRequestResult;

import session.IdleState;
import session.PendingState;
import session.ReadyState;
import session.SessionState;
import session.StateMarker;

import measurement.AppMeasurementHost;
import measurement.EventSink;
import measurement.EventTask;
import measurement.LoggerHolder;
import measurement.ServiceAdapter;

import config.AppSettings;

import tasks.ContentSource;
import tasks.Task;

import android.content.ClipData;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContentInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.internal.ads.Du;
import com.google.android.gms.internal.ads.St;
import com.google.android.gms.internal.ads.V7;
import com.google.android.gms.internal.ads.Z7;

import flow.AtomicStateHolder;

import flowdefaults.StateDefaults;

import flowsymbols.FlowSymbol;

import delegate.InsetsBehavior;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import routes.Route;

import ads.AdConfig;
import ads.AdStateHolder;

import provider.ContentInfoProvider;

import widget.HolderMarker;
import widget.ViewGroupHelper;
import widget.ViewUtils;

import metrics.MetricsHolder;

import services.ServiceHolder;

import adapters.ListAdapterHolder;

import pools.PoolHolder;

import database.DatabaseHolder;

import files.CacheDirHolder;

import collections.CollectionHelper;

import text.TextViewHolder;

import errors.UnknownStateException;

import graphics.InsetsFactory;

import org.json.JSONObject;

import taskutils.Tasks;

/**
 * Implements several callback and adapter interfaces at once, but each implemented method reads
 * value as its own class, so an instance only serves the interfaces that match its tag.
 */
public class TypedHolder implements ContentInfoProvider, ContentSource, ContentHandler, SettingsHandler, St, HolderMarker {

    /**
     * Volatile, so that the double-checked lock in getInstance hands a fully constructed holder to
     * threads that skip the synchronized block.
     */
    public static volatile TypedHolder instance;
    /**
     * The constructors here set tags including 0, 1, 3 to 7, 9, 13, 14, 16, 17, 24 to 26 and 28,
     * and logEvent also branches on 11.
     */
    public final int type;
    /**
     * Not final: the int constructor assigns it inside a switch, and the int/boolean constructor
     * leaves it null.
     */
    public Object value;

    /**
     * Takes the tag and the object as given; nothing checks that the object matches what that
     * tag's methods will cast it to.
     */
    public TypedHolder(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    /**
     * The first call creates the shared holder with tag 0, which falls to the default case of the
     * int constructor and so builds an ExecutorHolder. Later calls return that same object.
     */
    public static TypedHolder getInstance() {
        if (instance == null) {
            synchronized (TypedHolder.class) {
                if (instance == null) instance = new TypedHolder(0);
            }
        }
        return instance;
    }

    /**
     * Branches on the tag: tag 11 logs directly through an EventSink, and any other tag treats
     * value as a ServiceAdapter. In both branches, whether the first argument is empty decides the
     * path.
     */
    public void logEvent(String str, String str2, Bundle bundle) {
        switch (type) {
            case 11:
                // Only an empty first argument is accepted here; anything else throws. The
                // getClass calls throw NullPointerException when the sink's owner or its clock is
                // null. The bundle is then recorded under the fixed name "_err" from origin
                // "auto", stamped with the current wall-clock time.
                if (!TextUtils.isEmpty(str)) {
                    ((AppMeasurementHost) ((EventSink) value).owner).getClass();
                    throw new IllegalStateException("Unexpected call on client side");
                }
                ((AppMeasurementHost) ((EventSink) value).owner).clock.getClass();
                ((EventSink) value).logInternal("auto", "_err", bundle, true, true, System.currentTimeMillis());
                return;
            default:
                // A non-empty first argument is wrapped in an EventTask and posted to the
                // adapter's scheduler, and this call returns without logging it itself.
                if (!TextUtils.isEmpty(str)) {
                    ((ServiceAdapter) value).getScheduler().post(new EventTask(this, str, str2, bundle));
                    return;
                }
                // With an empty first argument the event itself is dropped. When the adapter has a
                // host, ensureInitialized is called on its logger and a warning carrying str2 is
                // logged; when host is null, nothing happens.
                AppMeasurementHost host = ((ServiceAdapter) value).host;
                if (host != null) {
                    LoggerHolder logger = host.logger;
                    AppMeasurementHost.ensureInitialized(logger);
                    logger.warning.log(str2, "AppId not known when logging event");
                    return;
                }
                return;
        }
    }


    /**
     * Tag 6: reads the clip straight from the wrapped platform ContentInfo.
     */
    @Override
    public ClipData getClip() { return ((ContentInfo) value).getClip(); }

    /**
     * Records the elapsed time as now minus startTime in wall-clock milliseconds; a startTime of
     * 1000 read at 1250 gives 250. startTime must therefore come from System.currentTimeMillis.
     */
    @Override
    public void onSuccess(int code, long startTime) {
        ((MetricsHolder)value).tracker.recordSuccess(code, System.currentTimeMillis() - startTime);

    }

        /**
         * Tag 4. The selection is fixed to "query = ?", so selectionArgs supplies its one
         * argument. A missing client or a RemoteException yields null instead of throwing.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String[] selectionArgs) {
            ContentProviderClient contentProviderClient = ((ContentProviderClient) value);
            if (contentProviderClient == null) {
                return null;
            }
            try {
                // The two trailing nulls are the sort order and the cancellation signal, so rows
                // come back in the provider's default order and no cancellation is wired in.
                return contentProviderClient.query(uri, projection, "query = ?", selectionArgs, null, null);
            } catch (RemoteException e) {
                Log.w("FontsProvider", "Unable to query the content provider", e);
                return null;
            }
        }

        /**
         * Tag 4: the constructor may store null, because acquireUnstableContentProviderClient
         * returns null when no provider matches the uri, and release is skipped in that case.
         */
        @Override
        public void close() {
            ContentProviderClient contentProviderClient = (ContentProviderClient) value;
            if (contentProviderClient != null) {
                contentProviderClient.release();
            }
        }
        /**
         * onStart, onCancel and onProgress do nothing; of this callback group, only onSuccess and
         * onError record anything.
         */
        @Override
        public void onStart(int i) {
        }
        /**
         * createNodeInfo and findFocus return null for every index.
         */
        public FontRequestResult createNodeInfo(int i) {
            return null;
        }

        public FontRequestResult findFocus(int i) {
            return null;
        }

        /**
         * Tag 6, like getClip and getSource: the flags are read live from the wrapped ContentInfo
         * on every call.
         */
        @Override
        public int getFlags() {
            return ((ContentInfo) value).getFlags();
        }

    /**
     * Returns the wrapped ContentInfo itself, the same platform object the tag-6 constructor
     * received.
     */
    @Override
    public ContentInfo toContentInfo() {
        return (ContentInfo) value;
    }

    /**
     * Uses the same elapsed-time rule as onSuccess, and the two null arguments leave recordFailure
     * with only the code, duration and message.
     */
    @Override
    public void onError(int errorCode, long startTime, String message) {
        ((MetricsHolder)this.value).tracker.recordFailure(errorCode, System.currentTimeMillis() - startTime, null, null, message);
    }

        @Override
        public void onCancel(int i) {
        }

    @Override
    public int getSource() {
            return ((ContentInfo) this.value).getSource();
        }
        @Override
        public void onProgress(int i, float f) {
        }

        /**
         * Returns false for every action id and bundle, so no action is reported as performed.
         */
        public boolean performAction(int i, int i2, Bundle bundle) {
            return false;
        }

    /**
     * Tag 17: stores the bundle in networkExtras keyed by AdMobAdapter's class name, replacing any
     * earlier bundle under that key. When the bundle's "_emulatorLiveAds" flag is true, the
     * test-device id added by the tag-17 constructor is removed again; a false or missing flag
     * leaves the set unchanged.
     */
    public void storeBundle(Bundle bundle) {
        AdStateHolder adState = (AdStateHolder) value;
        String canonicalName = AdMobAdapter.class.getName();
        adState.networkExtras.putBundle(canonicalName, bundle);
        if (bundle.getBoolean("_emulatorLiveAds")) {
            adState.testDevices.remove("B3EEABB8EE11C2BE770B684D95219ECB");
        }
    }
    /**
     * Tag 6 wraps the content info's own text, tag 28 prints just the map, and every other tag
     * falls back to Object's class-name-and-hash form.
     */
    @Override
    public String toString() {
        switch (type) {
            case 6:
                return "ContentInfoCompat{" + value + "}";
            case 28:
                return ((Map) value).toString();
            default:
                return super.toString();
        }
    }

    /**
     * Both notify methods forward the same start and count to the adapter inside a
     * ListAdapterHolder, which only the (int, Object) constructor can place in value.
     */
    public void notifyItemRangeChanged(int positionStart, int itemCount) {
        ((ListAdapterHolder) value).adapter.notifyRangeChanged(positionStart, itemCount);
    }

    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        ((ListAdapterHolder) value).adapter.notifyRangeInserted(positionStart, itemCount);
    }

    /**
     * value is an InsetsBehavior. When its actionModeView is shown, the system-window insets pass
     * through computeFitSystemWindows on subDecor, and the resulting top, left and right become
     * that view's margins. A guard view as tall as the top margin is then created or resized. The
     * top inset may be consumed and the insets rebuilt, and the result is finally offered to the
     * view's own inset handling.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        WindowInsetsCompat result = windowInsetsCompat;
        // Kept to compare with newTop at the end; a difference means the top inset was consumed
        // and the insets must be rebuilt.
        int originalTop = windowInsetsCompat.getTop();
        InsetsBehavior delegate = (InsetsBehavior) value;
        // getClass throws NullPointerException here if value is null, before any view is touched.
        delegate.getClass();
        int newTop = windowInsetsCompat.getTop();
        View modeView = delegate.actionModeView;
        boolean showGuard;
        // Without margin layout params there is nothing to adjust, and showGuard stays false.
        if (modeView != null && (modeView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) delegate.actionModeView.getLayoutParams();
            boolean marginsChanged;
            if (delegate.actionModeView.isShown()) {
                // Both rects are allocated on first use and reused by every later call.
                if (delegate.insetsRect == null) {
                    delegate.insetsRect = new Rect();
                    delegate.localRect = new Rect();
                }
                Rect rect = delegate.insetsRect;
                Rect rect2 = delegate.localRect;
                // rect starts as the system-window insets and is passed as the first, in/out
                // argument; after the call, its top, left and right are used as the new margins.
                rect.set(windowInsetsCompat.getLeft(), windowInsetsCompat.getTop(), windowInsetsCompat.getRight(), windowInsetsCompat.getBottom());
                ViewGroup viewGroup = delegate.subDecor;
                // From Android 10 the helper call is used; earlier versions take the reflective
                // path below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    boolean lookedUp = ViewUtils.methodLookedUp;
                    ViewGroupHelper.computeFitSystemWindows(viewGroup, rect, rect2);
                } else {
                    // Older platforms only expose this through reflection; look it up once.
                    if (!ViewUtils.methodLookedUp) {
                        // The flag is set before the lookup, so a missing method is searched for
                        // once and never retried.
                        ViewUtils.methodLookedUp = true;
                        try {
                            ViewUtils.fitSystemWindowsMethod = View.class
                                    .getDeclaredMethod("computeFitSystemWindows", Rect.class, Rect.class);
                            if (!ViewUtils.fitSystemWindowsMethod.isAccessible()) {
                                ViewUtils.fitSystemWindowsMethod.setAccessible(true);
                            }
                        } catch (NoSuchMethodException e) {
                            Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.");
                        }
                    }
                    // If no method was found, rect keeps the raw insets, and those become the
                    // margins.
                    Method method = ViewUtils.fitSystemWindowsMethod;
                    if (method != null) {
                        try {
                            method.invoke(viewGroup, rect, rect2);
                        } catch (Exception e) {
                            Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e);
                        }
                    }
                }
                int top = rect.top;
                int left = rect.left;
                int right = rect.right;
                ViewGroup viewGroup2 = delegate.subDecor;
                WeakHashMap weakHashMap = ViewTreeStates.views;
                WindowInsetsCompat rootInsets = RootViewHelper.getRootInsets(viewGroup2);
                // When there are no root insets, the guard gets zero side offsets.
                int rootLeft = rootInsets == null ? 0 : rootInsets.getLeft();
                int rootRight = rootInsets == null ? 0 : rootInsets.getRight();
                // Margins are written only when one of them differs, and marginsChanged defers a
                // single setLayoutParams call to the end of this branch.
                if (marginLayoutParams.topMargin != top || marginLayoutParams.leftMargin != left || marginLayoutParams.rightMargin != right) {
                    marginLayoutParams.topMargin = top;
                    marginLayoutParams.leftMargin = left;
                    marginLayoutParams.rightMargin = right;
                    marginsChanged = true;
                } else {
                    marginsChanged = false;
                }
                Context context = delegate.context;
                // A guard is created only once, when a positive top appears: it starts hidden, is
                // as tall as the top margin, is pinned top-left, is inset sideways by the root
                // insets and is appended as the last child of subDecor.
                if (top > 0 && delegate.statusGuard == null) {
                    delegate.statusGuard = new View(context);
                    delegate.statusGuard.setVisibility(View.GONE);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, marginLayoutParams.topMargin, Gravity.TOP | Gravity.LEFT);
                    layoutParams.leftMargin = rootLeft;
                    layoutParams.rightMargin = rootRight;
                    delegate.subDecor.addView(delegate.statusGuard, -1, layoutParams);
                } else {
                    // An existing guard is resized only when its height or side margins differ;
                    // with a top of 0, its height becomes 0.
                    View guardView = delegate.statusGuard;
                    if (guardView != null) {
                        ViewGroup.MarginLayoutParams guardParams = (ViewGroup.MarginLayoutParams) guardView.getLayoutParams();
                        int height = guardParams.height;
                        int topMargin = marginLayoutParams.topMargin;
                        if (height != topMargin || guardParams.leftMargin != rootLeft || guardParams.rightMargin != rootRight) {
                            guardParams.height = topMargin;
                            guardParams.leftMargin = rootLeft;
                            guardParams.rightMargin = rootRight;
                            delegate.statusGuard.setLayoutParams(guardParams);
                        }
                    }
                }
                View statusGuard = delegate.statusGuard;
                // From here on, the guard is shown whenever it exists, even when top is 0.
                showGuard = statusGuard != null;
                // While the guard is not visible, the window's light status bar flag chooses between
                // two colour resources.
                if (showGuard && statusGuard.getVisibility() != View.VISIBLE) {
                    View guard = delegate.statusGuard;
                    guard.setBackgroundColor((guard.getWindowSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0 ? context.getColor(2131034118) : context.getColor(2131034117));
                }
                // Unless action mode overlays the content, a present guard means the top inset is
                // consumed and reported as 0.
                if (!delegate.overlayActionMode && showGuard) {
                    newTop = 0;
                }
            } else if (marginLayoutParams.topMargin != 0) {
                marginLayoutParams.topMargin = 0;
                showGuard = false;
                marginsChanged = true;
            } else {
                marginsChanged = false;
                showGuard = false;
            }
            if (marginsChanged) {
                delegate.actionModeView.setLayoutParams(marginLayoutParams);
            }
        } else {
            showGuard = false;
        }
        // Visibility is applied on every path, so an absent or hidden action-mode view also hides
        // the guard.
        View guardView = delegate.statusGuard;
        if (guardView != null) {
            guardView.setVisibility(showGuard ? View.VISIBLE : View.GONE);
        }
        // The insets are rebuilt only when the top changed, with the builder class picked for the
        // running SDK. For example, left 0, top 63, right 0, bottom 0 with the top consumed become
        // system-window insets of 0, 0, 0, 0.
        if (originalTop != newTop) {
            int insetLeft = windowInsetsCompat.getLeft();
            int insetRight = windowInsetsCompat.getRight();
            int insetBottom = windowInsetsCompat.getBottom();
            int sdk = Build.VERSION.SDK_INT;
            InsetsBuilder builder;
            if (sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                builder = new InsetsBuilder34(windowInsetsCompat);
            } else if (sdk >= Build.VERSION_CODES.R) {
                builder = new InsetsBuilder30(windowInsetsCompat);
            } else if (sdk >= Build.VERSION_CODES.Q) {
                builder = new InsetsBuilder29(windowInsetsCompat);
            } else {
                builder = new LegacyInsetsBuilder(windowInsetsCompat);
            }
            builder.setSystemWindowInsets(InsetsFactory.of(insetLeft, newTop, insetRight, insetBottom));
            result = builder.build();
        }
        WeakHashMap weakHashMap2 = ViewTreeStates.views;
        // toWindowInsets can return null, in which case the view's own handling is skipped.
        WindowInsets platformInsets = result.toWindowInsets();
        if (platformInsets != null) {
            // Lets the view apply the insets itself; only a changed result replaces the returned
            // insets, converted back for this view.
            WindowInsets dispatchedInsets = WindowInsetsHelper.onApplyWindowInsets(view, platformInsets);
            if (!dispatchedInsets.equals(platformInsets)) {
                result = WindowInsetsCompat.toWindowInsetsCompat(view, dispatchedInsets);
            }
        }
        return result;
    }

    /**
     * Tag 25: removes the route from the LinkedHashSet under this holder's lock. A null route
     * fails checkParameter before the set is touched, and removing an absent route leaves the set
     * unchanged.
     */
    public synchronized void removeRoute(Route route) {
        Checks.checkParameter(route, "route");
        ((LinkedHashSet) value).remove(route);
    }

    // Retries until the swap succeeds; a ready state only moves to a higher level.
    public void updateState(SessionState newState) {
        Checks.checkParameter(newState, "newState");
        AtomicStateHolder holder;
        Object current;
        Object next;
        // On each attempt, a pending or idle state is always replaced, and a ready state only by a
        // higher level. Ready level 2 followed by a new level 1 keeps level 2, and the swap writes
        // it back unchanged. A StateMarker is kept, and any other state throws
        // UnknownStateException.
        do {
            // The holder and the current state are re-read on each attempt, so a concurrent change
            // makes compareAndSet fail and the decision is made again on the new value.
            holder = (AtomicStateHolder) this.value;
            current = holder.getValue();
            SessionState currentState = (SessionState) current;
            next = currentState;
            if (!(currentState instanceof PendingState) && !Checks.areEqual(currentState, IdleState.INSTANCE)) {
                if (!(currentState instanceof ReadyState)) {
                    if (!(currentState instanceof StateMarker)) {
                        throw new UnknownStateException();
                    }
                } else if (newState.level > currentState.level) {
                    next = newState;
                }
            } else {
                next = newState;
            }
            // Null is mapped to StateDefaults.nullMarker before the swap, so a null current or
            // next state is compared and stored as that marker.
            FlowSymbol nullMarker = StateDefaults.nullMarker;
            if (current == null) {
                current = nullMarker;
            }
            if (next == null) {
                next = nullMarker;
            }
        } while (!holder.compareAndSet(current, next));
    }

    /**
     * Tag 1: a null helper fails checkParameter before value is set.
     */
    public TypedHolder(DatabaseHolder openHelper) {
        type = 1;
        Checks.checkParameter(openHelper, "openHelper");
        value = openHelper;
    }

    /**
     * Tag 26: reads the app's manifest meta-data. A missing bundle becomes Bundle.EMPTY, so
     * isSessionsEnabled can read it without a null check.
     */
    public TypedHolder(Context context) {
        type = 26;
        try {
            Bundle metaData;
            Checks.checkParameter(context, "context");
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = applicationInfo.metaData;
            if (metaData == null) {
                metaData = Bundle.EMPTY;
            }
            value = metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // sneakyThrow always throws itself; the throw keyword only tells the compiler this
            // path ends, so the checked exception escapes undeclared.
            throw sneakyThrow(e);
        }
    }

    // The type tag selects which object this holder wraps.
    public TypedHolder(int type) {
        switch (this.type = type) {
            // Tag 3 wraps nothing; value stays null.
            case 3:
            value = null;
            break;

            // Tag 7 picks the font callback class by SDK, using the API 26 variant from Android 8
            // on; both receive this holder.
            case 7:
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                value = new FontCallbackImpl26(this);
            } else {
                value = new FontCallbackImpl(this);
            }
            break;

            // Tag 9 starts the session cell at IdleState, which updateState replaces with any new
            // state.
            case 9:
                value = new AtomicStateHolder(IdleState.INSTANCE);
                break;

            case 14:
                value = new PoolHolder(15);
                break;

            // Tag 17 pre-adds one test-device id, which storeBundle removes when
            // "_emulatorLiveAds" is set.
            case 17:
            AdStateHolder adState = new AdStateHolder();
            value = adState;
            adState.testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
            break;

            // Tag 24 wraps an empty ConcurrentHashMap.
            case 24:
            this.value = new ConcurrentHashMap<>();
            new AtomicInteger(0);
            break;

            // Tag 25 keeps routes in insertion order for removeRoute.
            case 25:
            this.value = new LinkedHashSet();
            break;

            // Every other tag, including the 0 used by getInstance, builds a new ExecutorHolder
            // with its own pools.
            default:
            this.value = new ExecutorHolder();
        }
    }

    /**
     * Tag 13: points at a settings file in the holder's files directory; readCachedSettings reads
     * it, and nothing is created on disk here.
     */
    public TypedHolder(CacheDirHolder cacheDirHolder) {
        type = 13;
        value = new File((File) cacheDirHolder.filesDir, "com.crashlytics.settings.json");
    }

    /**
     * Tag 28: keeps the caller's map itself, so toString shows later changes to it.
     */
    public TypedHolder(Map map) {
        type = 28;
        CollectionHelper helper = CollectionHelper.INSTANCE;
        value = map;
    }

    /**
     * Tag 16: wraps the view in a new TextViewHolder.
     */
    public TypedHolder(TextView textView) {
        type = 16;
        this.value = new TextViewHolder(textView);
    }

    /**
     * Tag 5: handleAppSettings reads service back from value.
     */
    public TypedHolder(SettingsController service, String value) {
        type = 5;
        this.value = service;
    }

    /**
     * Tag 4: the unstable client can be null when no provider serves the uri, and query and close
     * both allow that.
     */
    public TypedHolder(Context context, Uri uri) {
        type = 4;
        value = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    /**
     * Tag 6: rejects null at construction, so the ContentInfo getters never see a null value.
     */
    public TypedHolder(ContentInfo contentInfo) {
        type = 6;
        Objects.requireNonNull(contentInfo);
        value = contentInfo;
    }

    /**
     * Tag 26, three-valued: returns null when the meta-data lacks "firebase_sessions_enabled" and
     * the stored boolean otherwise, so an absent key stays distinguishable from false.
     */
    public Boolean isSessionsEnabled() {
        Bundle bundle = (Bundle) value;
        return bundle.containsKey("firebase_sessions_enabled")
                ? Boolean.valueOf(bundle.getBoolean("firebase_sessions_enabled"))
                : null;
    }

    /**
     * Sets only the tag; value stays null until it is assigned through the public field.
     */
    public TypedHolder(int type, boolean flag) {
        this.type = type;
    }

    /**
     * Tag 9: returns a snapshot that another thread's updateState may replace right after it is
     * read.
     */
    public SessionState currentState() {
        return (SessionState) ((AtomicStateHolder) value).getValue();
    }

    /**
     * Tag 5. Null settings log a warning and return a task already holding a null result.
     * Otherwise Tasks.whenAll combines the wait on the manager's pending work with sending reports
     * on the environment's executor.
     */
    @Override
    public Task handleAppSettings(Object value) {
        AppSettings settingsData = (AppSettings) value;
        if (settingsData == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null);
            return Tasks.forResult(null);
        }
        SettingsController crashHandler = (SettingsController) this.value;
        return Tasks.whenAll(Arrays.asList(
                SettingsManager.awaitPending(crashHandler.manager),
                crashHandler.manager.reportManager.sendReports(crashHandler.manager.environment.executor, null)));
    }

    /**
     * Tag 13. Returns the parsed JSON, or null when the file is missing or when reading or parsing
     * throws; the exception is logged, not rethrown. The finally block runs on every path,
     * including the early return, where the stream is still null.
     */
    public JSONObject readCachedSettings() {
        // Each message is logged only when its level is enabled.
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null);
        }
        JSONObject jSONObject = null;
        FileInputStream fileInputStream = null;
        try {
            File file = (File) this.value;
            if (!file.exists()) {
                if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null);
                }
                return null;
            }
            fileInputStream = new FileInputStream(file);
            jSONObject = new JSONObject(StreamUtils.readFully(fileInputStream));
        } catch (Exception e) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e);
        } finally {
            StreamUtils.closeQuietly(fileInputStream, "Error while closing settings cache file.");
        }
        return jSONObject;
    }

    /**
     * Flushes the logger of the ServiceHolder this holder wraps.
     */
    public void flushLog() {
        ((ServiceHolder)this.value).logger.flush();
    }

    /**
     * value is an EventLogger. A non-empty overlay id from the argument is stored only while the
     * AdConfig flag is false. The integer code then picks the action: 8161 sends
     * onLMDOverlayFailedToOpen with error "8161", 8157 clears the logger's overlay state without
     * sending anything, and unlisted codes do nothing.
     */
    public void z(Du du) {
        EventLogger logger = ((EventLogger) this.value);
        logger.getClass();
        String overlayId = du.b;
        if (!TextUtils.isEmpty(overlayId)) {
            V7 flag = Z7.xb;
            if (!((Boolean) AdConfig.INSTANCE.flags.get(flag)).booleanValue()) {
                logger.overlayId = overlayId;
            }
        }
        int i = du.a;
        switch (i) {
            case 8152:
                logger.sendEvent("onLMDOverlayOpened", new HashMap());
                return;
            case 8153:
                logger.sendEvent("onLMDOverlayClicked", new HashMap());
                return;
            case 8155:
                logger.sendEvent("onLMDOverlayClose", new HashMap());
                return;
            case 8157:
                logger.overlayId = null;
                logger.overlayData = null;
                logger.overlayOpen = false;
                return;
            case 8160:
            case 8161:
            case 8162:
                HashMap map = new HashMap();
                map.put("error", String.valueOf(i));
                logger.sendEvent("onLMDOverlayFailedToOpen", map);
                return;
            default:
                return;
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // checked throwable passes the compiler's exception check; the RuntimeException return
        // type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
