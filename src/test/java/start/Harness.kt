package start

import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.app.Service
import android.content.ContentProvider
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.HandlerThread
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.io.FileOutputStream
import java.lang.reflect.Modifier
import java.time.Duration

/**
 * Hosts the app as Android would: the Application from the manifest (Robolectric creates it with its
 * providers), the launcher activity, then every activity that the app opens. Steps act as the user and
 * the Unity game would. Every screen reached is printed and saved as a screenshot under target/screens.
 */
class Harness {
    init {
        // The maker's servers: the local stand-in, which the app's server address setting then names.
        localserver.LocalServer.start()
        localserver.ConfigRoutes.register("/config", "/request")
        localserver.AnalyticsRoutes.register()
        localserver.ConsentRoutes.register()
        localserver.PurchaseValidatorRoute.register()
        localserver.CampaignRoutes.register()
    }

    val app: Application = RuntimeEnvironment.getApplication()
    val reached = mutableListOf<String>()
    private val open = ArrayDeque<ActivityController<out Activity>>()
    val current: Activity? get() = open.lastOrNull()?.get()
    private val game by lazy { HandlerThread("UnityMain").apply { start() } }

    /** Starts the launcher activity; while there is none, each activity that the manifest declares. */
    fun start(): Harness {
        File("target/screens").deleteRecursively() // screens of an earlier run
        // a device's clock counts from its boot, which came a while before the app starts (the config is requested at most once in 10 s of it)
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1))
        // Robolectric has created the Application; the manifest's providers are created as Android does.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it)
            println("provider: ${it.name}")
        }
        println("application: ${app.javaClass.name}")
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val found = app.packageManager.queryIntentActivities(launcher, 0)
        if (found.isNotEmpty()) {
            launch(launcher.setClassName(app, found[0].activityInfo.name))
        } else {
            app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities
                ?.forEach { launch(Intent().setClassName(app, it.name)) }
        }
        return follow()
    }

    fun launch(intent: Intent): Harness {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        open.lastOrNull()?.pause() // the screen below is paused, as Android does
        val controller = Robolectric.buildActivity(cls, intent).setup()
        open.addLast(controller)
        shadowOf(Looper.getMainLooper()).idle()
        show(controller.get())
        return this
    }

    /** Opens each activity that the app started, in order, until none is left to open. */
    fun follow(): Harness {
        shadowOf(Looper.getMainLooper()).idle()
        fireAlarms()
        while (true) {
            val next = shadowOf(app).nextStartedActivity ?: current?.let { shadowOf(it).nextStartedActivity } ?: break
            if (next.component == null) { println("intent: $next"); answerPermissions(next); continue }
            launch(next)
        }
        dropFinished()
        return this
    }

    /** Alarms whose time has come fire as on the device: the service that an alarm starts runs, and what it posts is printed. */
    private fun fireAlarms() {
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        while (alarms.peekNextScheduledAlarm()?.let { it.triggerAtTime <= System.currentTimeMillis() } == true) { // the app's wall clock
            val intent = shadowOf(alarms.nextScheduledAlarm!!.operation).savedIntent
            println("alarm: $intent")
            Robolectric.buildService(Class.forName(intent.component!!.className).asSubclass(Service::class.java), intent).create().startCommand(0, 1)
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
                .forEach { println("notification: ${shadowOf(it).contentTitle}: ${shadowOf(it).contentText}") }
        }
    }

    /** The system's permission dialog, answered "don't allow" as a user who declines. */
    private fun answerPermissions(intent: Intent) {
        val activity = current?.takeIf { intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS } ?: return
        val request = shadowOf(activity).lastRequestedPermission ?: return
        println("permissions denied: ${request.requestedPermissions.joinToString()}")
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
    }

    /** Taps the view once the screen has it (waiting up to 20 s: online, the consent screen comes after the server answers). */
    fun tap(idName: String): Harness {
        val end = System.currentTimeMillis() + 20_000
        fun find() = current?.let { it.findViewById<View>(it.resources.getIdentifier(idName, "id", it.packageName)) }
        while (find() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); follow()
        }
        val view = find() ?: error("no view '$idName' on ${current?.javaClass?.name}")
        println("tap: $idName")
        view.performClick()
        return followAndShow()
    }

    fun back(): Harness {
        println("back")
        current?.onBackPressed()
        return followAndShow()
    }

    /** Follows what the app opened; a screen that stays is shown again (an opened one was shown when launched). */
    private fun followAndShow(): Harness {
        val shown = reached.size
        return follow().also { if (reached.size == shown) current?.let(::show) }
    }

    /**
     * Lets the app's time pass (up to 20 s) until it opens another screen or page, as the launcher opens the game
     * screen and a consent screen its first page; a screen that stays is shown again.
     */
    fun await(): Harness {
        val shown = reached.size
        fun pages() = (current as? FragmentActivity)?.supportFragmentManager?.fragments?.filter { it.isAdded }?.map { it.javaClass }
        val before = pages()
        val end = System.currentTimeMillis() + 20_000
        while (reached.size == shown && pages() == before && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20); follow()
        }
        return this.also { if (reached.size == shown) current?.let(::show) }
    }

    /** Calls `pkg.Class.Method(args)` as the Unity game does and prints what it returns. */
    fun call(expression: String): Any? {
        val name = expression.substringBefore('(')
        val args = parseArgs(expression.substringAfter('(').substringBeforeLast(')'))
        val cls = Class.forName(name.substringBeforeLast('.'))
        val target = runCatching { cls.getField("INSTANCE").get(null) }.getOrNull() ?: current?.takeIf(cls::isInstance)
        val method = cls.methods.first { it.name == name.substringAfterLast('.') && it.parameterCount == args.size }
        val converted = method.parameterTypes.zip(args).map { (type, arg) -> convert(type, arg) }.toTypedArray()
        // the game calls from its own looper thread while the main looper runs (a call may wait for the main thread)
        val outcome = java.util.concurrent.atomic.AtomicReference<Result<Any?>>()
        Handler(game.looper).post { outcome.set(runCatching { method.invoke(target.takeUnless { Modifier.isStatic(method.modifiers) }, *converted) }) }
        while (outcome.get() == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        shadowOf(Looper.getMainLooper()).idle()
        val result = outcome.get().getOrThrow()
        println("call: $expression -> $result")
        follow()
        return result
    }

    /** Calls the page's script interface as the page's script does when tapped (`Interface.method(args)`): Robolectric's WebView runs no script. */
    fun js(expression: String): Harness {
        fun webViews(v: View): List<WebView> = if (v is WebView) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { webViews(g.getChildAt(it)) } }.orEmpty()
        val name = expression.substringBefore('(')
        val bridge = webViews(current!!.window.decorView).firstNotNullOf { shadowOf(it).getJavascriptInterface(name.substringBefore('.')) }
        val args = parseArgs(expression.substringAfter('(').substringBeforeLast(')'))
        val method = bridge.javaClass.methods.first { it.name == name.substringAfter('.') && it.parameterCount == args.size }.apply { isAccessible = true }
        println("js: $expression -> ${method.invoke(bridge, *method.parameterTypes.zip(args).map { (type, arg) -> convert(type, arg) }.toTypedArray())}")
        return followAndShow()
    }

    /** The player leaves the game and comes back a minute later on a network (a new session): the screens stop, the top one starts again. */
    fun home(): Harness {
        println("home")
        adsctl.goOnline(app)
        open.lastOrNull()?.pause()
        open.forEach { it.stop() }
        repeat(60) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); Thread.sleep(50) }
        open.forEach { it.restart() }
        open.lastOrNull()?.resume()
        dropFinished()
        return followAndShow()
    }

    fun step(step: String) {
        when {
            step == "back" -> back()
            step == "wait" -> await()
            step == "home" -> home()
            step.startsWith("tap:") -> tap(step.removePrefix("tap:"))
            step.startsWith("call:") -> call(step.removePrefix("call:"))
            step.startsWith("js:") -> js(step.removePrefix("js:"))
            else -> error("unknown step '$step' (tap:<id>, back, wait, home, call:<Class.Method(args)>, js:<Interface.method(args)>)")
        }
    }

    /** Finished screens are destroyed, as on the device; the one that comes to the top is resumed. */
    private fun dropFinished() {
        val top = open.lastOrNull()
        open.filter { it.get().isFinishing }.forEach { open.remove(it); it.close() }
        open.lastOrNull()?.takeIf { it !== top }?.resume()
    }

    private fun show(activity: Activity) {
        val fragments = (activity as? FragmentActivity)?.supportFragmentManager?.fragments
            ?.filter { it.isAdded }?.joinToString { it.javaClass.name }.orEmpty()
        val name = activity.javaClass.name
        reached += name
        println("screen: $name" + if (fragments.isEmpty()) "" else " [fragments: $fragments]")
        val root = activity.window.decorView
        // a dialog (e.g. of a DialogFragment) has its own window, drawn over the screen as the device does
        val dialogs = ShadowDialog.getShownDialogs().filter { it.isShowing && generateSequence(it.context) { c -> (c as? ContextWrapper)?.baseContext }.any { c -> c === activity } }.mapNotNull { it.window?.decorView }
        val w = 480; val h = 800
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        // the screens fade and slide in, one animation after another: a drawing starts them, one a second later ends them;
        // drawn until twice no view animates and no fragment was pending (at most 8 times)
        fun animating(v: View): Boolean = v.animation?.hasEnded() == false || (v as? ViewGroup)?.let { g -> (0 until g.childCount).any { animating(g.getChildAt(it)) } } == true
        // an ended animation leaves its view, as the device's last frame of it does (drawn again at a stale drawing time, it would start over)
        fun dropEnded(v: View) { if (v.animation?.let { it.hasEnded() && !it.fillAfter } == true) v.clearAnimation(); (v as? ViewGroup)?.let { g -> (0 until g.childCount).forEach { dropEnded(g.getChildAt(it)) } } }
        var still = 0
        for (it in 0 until 8) {
            if (it > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            bitmap.eraseColor(0)
            dropEnded(root)
            (listOf(root) + dialogs).forEach { drawWindow(it, Canvas(bitmap), w, h) }
            still = if (animating(root) || (activity as? FragmentActivity)?.supportFragmentManager?.executePendingTransactions() == true) 0 else still + 1
            if (still == 2) break
        }
        val file = File("target/screens/${reached.size}-${activity.javaClass.simpleName}.png").apply { parentFile.mkdirs() }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: $file")
    }

    /** Lays a window out at its size on the screen (a full or a centred one, dimming what is below) and draws it. */
    private fun drawWindow(view: View, canvas: Canvas, w: Int, h: Int) {
        val lp = view.layoutParams as? WindowManager.LayoutParams
        fun spec(size: Int, param: Int?) = View.MeasureSpec.makeMeasureSpec(size,
            if (param == null || param == WindowManager.LayoutParams.MATCH_PARENT) View.MeasureSpec.EXACTLY else View.MeasureSpec.AT_MOST)
        view.measure(spec(w, lp?.width), spec(h, lp?.height))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        if (lp != null && lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) canvas.drawColor(Color.argb((lp.dimAmount * 255).toInt(), 0, 0, 0))
        canvas.save()
        canvas.translate((w - view.measuredWidth) / 2f, (h - view.measuredHeight) / 2f)
        view.draw(canvas)
        canvas.restore()
    }

    /** The game's side of a callback interface (e.g. JavaMessageHandler): prints each call it gets. */
    private fun unityCallback(type: Class<*>, name: String): Any =
        java.lang.reflect.Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
            when (method.name) {
                "toString" -> "$name(${type.simpleName})"
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                else -> println("unity callback: $name.${method.name}(${args.orEmpty().joinToString()})")
                    .let { null }
            }
        }

    private fun parseArgs(text: String): List<String> {
        val args = mutableListOf<String>(); val cur = StringBuilder(); var quoted = false; var escaped = false
        for (c in text) when {
            escaped -> { escaped = false; cur.append(c) }
            c == '\\' -> { escaped = true; cur.append(c) }
            c == '"' -> { quoted = !quoted; cur.append(c) }
            c == ',' && !quoted -> { args += cur.toString().trim(); cur.clear() }
            else -> cur.append(c)
        }
        if (cur.isNotBlank()) args += cur.toString().trim()
        return args
    }

    private fun convert(type: Class<*>, arg: String): Any? = when {
        arg == "null" -> null
        type == String::class.java -> arg.removeSurrounding("\"").replace("\\\"", "\"")
        type == Int::class.javaPrimitiveType || type == Int::class.javaObjectType -> arg.toInt()
        type == Long::class.javaPrimitiveType || type == Long::class.javaObjectType -> arg.toLong()
        type == Float::class.javaPrimitiveType || type == Float::class.javaObjectType -> arg.toFloat()
        type == Double::class.javaPrimitiveType || type == Double::class.javaObjectType -> arg.toDouble()
        type == Boolean::class.javaPrimitiveType || type == Boolean::class.javaObjectType -> arg.toBoolean()
        type.isInterface -> unityCallback(type, arg)
        arg == "app" && type.isInstance(app) -> app
        type.isAssignableFrom(RuntimeException::class.java) -> RuntimeException(arg.removeSurrounding("\""))
        else -> error("cannot pass '$arg' as ${type.name}")
    }
}
