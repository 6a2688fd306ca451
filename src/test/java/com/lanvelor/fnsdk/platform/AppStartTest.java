/*
 * Robolectric tests of app start-up: HaoYouKBApplication tracking activities and installing
 * multidex, and FNSplashActivity choosing its image and handing over to the launcher after two
 * seconds. They also cover the native splash hook that swaps the launcher for the splash. Tests
 * change FNConfigHaoYouKB static flags, and reset puts them back after each test because the
 * values outlive it. splash builds the activity with the launcher named in the HookUtil extra, and
 * the helpers read the shown drawable's resource id and the layout colour through identifier
 * lookups. instrumentation reaches the ActivityThread's Instrumentation by reflection, so the hook
 * is seen where activities are created.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvelor.fnsdk.demo.GameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void reset() {
        FNConfigHaoYouKB.nativeSplashStyle = 0;
        FNConfigHaoYouKB.isUseNativeSplash = false;
    }

    private static ActivityController<FNSplashActivity> splash() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FNSplashActivity.class);
        // The splash reads the class it starts next from this extra.
        intent.putExtra(HookUtil.EXTRA_LAUNCHER_ACTIVITY, GameActivity.class.getName());
        return Robolectric.buildActivity(FNSplashActivity.class, intent).setup();
    }

    private static int drawableOf(Activity activity) {
        // Looks the id up by name in the activity's package; the shadow drawable records which
        // resource it was created from, so the result compares with drawable(name).
        ImageView image = activity.findViewById(activity.getResources().getIdentifier("fn_splash_image", "id", activity.getPackageName()));
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static int backgroundOf(Activity activity) {
        FrameLayout layout = activity.findViewById(activity.getResources().getIdentifier("fn_splash_layout", "id", activity.getPackageName()));
        // The cast requires a ColorDrawable background, otherwise the test fails with a
        // ClassCastException.
        return ((ColorDrawable) layout.getBackground()).getColor();
    }

    private static int drawable(String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "drawable", app.getPackageName());
    }

    @Test
    public void applicationTracksStartedActivitiesAndFinishesThemAll() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof HaoYouKBApplication);
        // Multidex is installed during attach, with the Application itself.
        assertSame(RuntimeEnvironment.getApplication(), MultiDex.installed);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        // Setup alone is enough for the new activity to appear in mActivityList.
        assertTrue(HaoYouKBApplication.mActivityList.contains(game.get()));

        // finishAllActivity only marks the activity finishing; it leaves the list once it is
        // destroyed, as the next lines check.
        HaoYouKBApplication.finishAllActivity();
        assertTrue(game.get().isFinishing());
        game.pause().stop().destroy();
        assertFalse(HaoYouKBApplication.mActivityList.contains(game.get()));
    }

    @Test
    public void splashHandsOverToHookedActivityAfterTwoSeconds() {
        ActivityController<FNSplashActivity> controller = splash();
        assertEquals(drawable("fn_splash_port"), drawableOf(controller.get()));
        assertEquals(0xffffffff, backgroundOf(controller.get()));
        // Back is consumed while the splash shows, so the splash cannot be left early.
        assertTrue(controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // At 1.9 s nothing has started yet. Another 0.2 s passes the two-second mark, the launcher
        // named in the extra starts and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    @Config(qualifiers = "land")
    public void splashPicksLandscapeImageByStyle() {
        // In landscape, style 0 shows the land image, and style 1 switches to the dark image on a
        // black background; portrait style 0 uses a white background.
        assertEquals(drawable("fn_splash_land"), drawableOf(splash().get()));
        FNConfigHaoYouKB.nativeSplashStyle = 1;
        Activity dark = splash().get();
        assertEquals(drawable("fn_splash_land_dark"), drawableOf(dark));
        assertEquals(0xff000000, backgroundOf(dark));
    }

    @Test
    public void nativeSplashHookPutsSplashBeforeLauncherOnlyWhenOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher class comes from the package's launch intent, so the test follows whichever
        // activity the manifest declares.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String launcher = launch.getComponent().getClassName();
        // Without the hook, creating the launcher gives the launcher itself.
        assertFalse(instrumentation().newActivity(getClass().getClassLoader(), launcher, launch) instanceof FNSplashActivity);

        FNConfigHaoYouKB.isUseNativeSplash = true;
        // attachBaseContext is protected, so reflection runs it on a fresh application. With
        // isUseNativeSplash on, this installs the hook where the current ActivityThread creates
        // activities.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(new HaoYouKBApplication(), app.getBaseContext());

        Activity created = instrumentation().newActivity(getClass().getClassLoader(), launcher, launch);
        assertTrue(created instanceof FNSplashActivity);
        // The hook writes the launcher name into the same intent object, which is how the splash
        // knows what to start.
        assertEquals(launcher, launch.getStringExtra(HookUtil.EXTRA_LAUNCHER_ACTIVITY));
        // The splash's own start of the launcher is not hooked again.
        assertTrue(instrumentation().newActivity(getClass().getClassLoader(), launcher, launch) instanceof GameActivity);
    }

    /**
     * Reads the private mInstrumentation field of the object returned by currentActivityThread();
     * after the hook this is the instance that swaps the launcher.
     */
    private static Instrumentation instrumentation() throws Exception {
        Class<?> threadClass = Class.forName("android.app.ActivityThread");
        Method current = threadClass.getDeclaredMethod("currentActivityThread");
        Field field = threadClass.getDeclaredField("mInstrumentation");
        field.setAccessible(true);
        return (Instrumentation) field.get(current.invoke(null));
    }
}
