/*
 * Draws a draggable floating button in a child window of the host activity, with a menu that holds
 * account, customer-service and hide entries. Touches drag the window, snap it to the nearer
 * screen edge on release, and ask the server for red-dot flags, which are then read back from the
 * "login" SharedPreferences. A Timer task posts message 100 to the handler, and the handler dims
 * the window, shows the edge-facing logo and collapses the menu. scheduleHide starts that task and
 * cancelHideTimer stops it. The constructor adds the window with the activity's decor-view token,
 * so the activity's window must already be attached.
 */
package app.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.listener.RedDotListener;
import app.net.GameUtil;
import app.net.RedDotCallback;

import app.util.SdkUtil;

import com.dradania.game.servicetools.FloatService;
import com.melredor.tjqy.R;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends FrameLayout implements View.OnTouchListener {
    /**
     * The activity given to the constructor; it starts the menu's activities and supplies
     * resources and display metrics.
     */
    public Context context;
    /**
     * The "login" preferences, which hold "logoflag", "cusflag", "userflag" and "cusBase"; each
     * touch reads them again.
     */
    public SharedPreferences prefs;
    //悬浮球 所需成员变量
    public WindowManager windowManager;
    public FrameLayout floatRoot;
    public ImageView logoImage;

    /**
     * Menu entries: contactText opens the customer-service URL and accountText opens the user
     * activity; hiddenButton gets a HiddenButtonClickListener.
     */
    public TextView contactText, accountText, hiddenButton;
    public LinearLayout menuLayout;

    public WindowManager.LayoutParams layoutParams;
    /**
     * Static, so every FloatView shares it and the most recently built instance sets its value.
     */
    public static FloatService floatService;

    /**
     * True when the last release snapped the window to the right edge; it picks the logo's
     * direction and the menu margins.
     */
    public boolean isDockedRight;
    public int screenWidth, screenHeight;
    /**
     * The press position in the view's own coordinates; dragging subtracts it from the raw screen
     * position so the point under the finger stays fixed.
     */
    public float touchDownX, touchDownY;
    /**
     * Cleared on each press and set once a drag passes the 3 px threshold.
     */
    public boolean moved;
    //计时器
    public Timer timer;
    /**
     * The pending auto-hide task, or null when none is scheduled.
     */
    public TimerTask hideTask;

    /**
     * A flag equal to "1" selects the red-dot drawable. cusBase is the encrypted customer-service
     * URL.
     */
    public String logoFlag, cusFlag, userFlag, cusBase;
    /**
     * Starts true so that only the first show() raises the window to full opacity and schedules a
     * hide; message 101 also clears it.
     */
    public boolean needsShow = true;
    /**
     * Set by scheduleHide and cleared by the first message 100 that acts, so later ticks of the
     * repeating task do nothing.
     */
    public boolean hideScheduled;
    /**
     * Uses the Looper of the thread that builds the view. Timer callbacks therefore reach the
     * window only through this handler and not directly from the timer thread.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // The timer repeats every 3 s, but only the first tick after scheduleHide
                    // collapses the ball.
                    if (hideScheduled) {
                        hideScheduled = false;
                        if (isDockedRight) {
                            updateLogoDirection(logoImage, logoFlag, true);
                        } else {
                            updateLogoDirection(logoImage, logoFlag, false);
                        }
                        // The idle ball is drawn at 70% opacity; show() and a press restore full
                        // opacity.
                        layoutParams.alpha = 0.7f;
                        windowManager.updateViewLayout(FloatView.this, layoutParams);
                        layoutToSide(isDockedRight);
                        menuLayout.setVisibility(GONE);
                    }
                    break;
                case 101:
                    needsShow = false;
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Builds the view tree, attaches the window and starts hidden. The activity must have a
     * window, because its decor view supplies the token.
     */
    public FloatView(Activity context, FloatService service) {
        super(context);


        floatService = service;
        Log.e("dradania_log", "FloatView floatViewService ==" + floatService);
        this.context = context;
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        // Width comes from the real display metrics and is the reference for edge snapping.
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);

        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
        Log.e("dradania_log", "DisplayMetrics.toString=" + outMetrics.toString());

        //设置窗口属性的参数类
        layoutParams = new WindowManager.LayoutParams();
        // RGBA_8888 keeps the translucent parts of the drawables and allows the alpha changes.
        layoutParams.format = PixelFormat.RGBA_8888;
        //窗口不能获得焦点，也就是不能获得输入 Touch不能聚焦
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        // With TOP|LEFT gravity, x and y are plain pixel offsets from the top-left corner, as the
        // drag code needs.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        // screenHeight is read again from Display.getHeight. The ball starts at the left edge,
        // half way down: a height of 1920 gives y = 960.
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        layoutParams.x = 0;
        layoutParams.y = screenHeight / 2;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //附着在当前Activity窗口上的子窗口
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        layoutParams.token = context.getWindow().getDecorView().getWindowToken();

        // The layout is inflated without a parent and added to this FrameLayout further down, so
        // this view is the window's root.
        View view = LayoutInflater.from(context).inflate(R.layout.u_widget_float_view, null);
        floatRoot = view.findViewById(R.id.u_float_view);
        logoImage = view.findViewById(R.id.u_float_view_icon_imageView);
        menuLayout = view.findViewById(R.id.ll_menu);

        contactText = view.findViewById(R.id.tv_float_context);
        accountText = view.findViewById(R.id.tv_account);
        hiddenButton = view.findViewById(R.id.hidden_btn);

        // These are the same "login" preferences that GameUtil reads and writes.
        prefs = this.context.getSharedPreferences("login", Context.MODE_PRIVATE);
        accountText.setOnClickListener(new UserCenterClickListener(this));
        contactText.setOnClickListener(new CusUrlClickListener(this));
        hiddenButton.setOnClickListener((new HiddenButtonClickListener(this)));
        // onTouch returns false, so the tap also reaches the FloatViewClickListener set on the
        // same view.
        view.setOnTouchListener(this);
        view.setOnClickListener(new FloatViewClickListener(this));
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // The menu stays collapsed until a click opens it.
        menuLayout.setVisibility(GONE);
        this.addView(view);
        // The window is added before hide(), because message 100 calls updateViewLayout, which
        // fails for a view that is not attached.
        windowManager.addView(this, layoutParams);
        timer = new Timer();
        // The ball starts GONE. The queued message 100 does nothing until a hide has been
        // scheduled.
        hide();

    }

    /**
     * Makes the ball invisible, posts message 100, which collapses it only if a hide is pending,
     * and cancels any pending timer task.
     */
    public void hide() {
        Log.e("dradania_log", "FloatView hide");
        setVisibility(View.GONE);
        Message msg = handler.obtainMessage();
        msg.what = 100;
        handler.sendMessage(msg);
        cancelHideTimer();
    }

    /**
     * Shows the ball. Only the first call after construction, while needsShow is true, raises it
     * to full opacity and starts the auto-hide timer. The logo is refreshed from preferences on
     * every call.
     */
    public void show() {
        if (getVisibility() != View.VISIBLE) {
            //显示当前的logo
            setVisibility(View.VISIBLE);
            if (needsShow) {
                Log.e("dradania_log", "FloatView Show");
                layoutParams.alpha = 1;
                windowManager.updateViewLayout(this, layoutParams);
                scheduleHide();
                needsShow = false;
            }
        }
        logoFlag = prefs.getString("logoflag", "0").trim();
        Log.e("dradania_log", "logo显示红点===" + logoFlag);
        updateLogo(logoImage, logoFlag);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch stops the pending auto-hide; releasing the finger schedules a new one.
        cancelHideTimer();
        // The flags are read fresh on each event, so red dots written to preferences by other code
        // show up at once.
        logoFlag = prefs.getString("logoflag", "0").trim();
        cusFlag = prefs.getString("cusflag", "0").trim();
        userFlag = prefs.getString("userflag", "0").trim();
        cusBase = prefs.getString("cusBase", "").trim();
        updateLogo(logoImage, logoFlag);
        int eventX = (int) event.getRawX();
        int eventY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // getX/getY are relative to the view, unlike getRawX/getRawY above, which are
                // screen coordinates.
                touchDownX = event.getX();
                touchDownY = event.getY();
                GameUtil gameUtil = GameUtil.getInstance();
                // Runs when the red-dot request returns. It reads the logo and contact flags again
                // but uses the userFlag loaded when the touch began.
                RedDotListener redDotListener = new RedDotListener() {
                    @Override
                    public void onResult(String result) {
                        logoFlag = prefs.getString("logoflag", "0").trim();
                        cusFlag = prefs.getString("cusflag", "0").trim();
                        updateLogo(logoImage, logoFlag);
                        updateTextIcon(contactText, cusFlag, "2");
                        updateTextIcon(accountText, userFlag, "3");
                    }
                };
                HashMap<String, String> map = new HashMap<>();
                map.put("gameId", gameUtil.gameId);
                map.put("userId", gameUtil.getUserId());
                // Each press sends the game id and the stored user id to the red-dot endpoint.
                SdkUtil.post(gameUtil.showRedPointUrl, map, new RedDotCallback(gameUtil, redDotListener));
                layoutParams.alpha = 1f;
                windowManager.updateViewLayout(this, layoutParams);

                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                // A move counts once either axis differs from the press point by more than 3 px.
                if (Math.abs(touchDownX - x) > 3 || Math.abs(touchDownY - y) > 3) {
                    moved = true;
                    // The window follows the finger: a raw point of (500, 800) with a press offset
                    // of (20, 30) puts the window at (480, 770).
                    layoutParams.x = (int) (eventX - touchDownX);
                    layoutParams.y = (int) (eventY - touchDownY);
                    windowManager.updateViewLayout(this, layoutParams);
                    menuLayout.setVisibility(GONE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snap to the nearer edge: with a width of 1080, x = 600 is at least 540, so x
                // becomes 1080 and the ball docks right, while x = 300 becomes 0. The two
                // conditions complement each other, so exactly one branch runs.
                if (layoutParams.x >= screenWidth / 2) {
                    layoutParams.x = screenWidth;
                    isDockedRight = true;
                } else if (layoutParams.x < screenWidth / 2) {
                    isDockedRight = false;
                    layoutParams.x = 0;
                }
                updateLogo(logoImage, logoFlag);
                // Gravity and margins follow the new edge before the window is updated.
                layoutToSide(isDockedRight);
                scheduleHide();
                windowManager.updateViewLayout(this, layoutParams);
                touchDownX = 0;
                touchDownY = 0;
                break;
            default:
                break;
        }

        // Returning false leaves the event unconsumed, so a tap without movement still fires the
        // view's click listener.
        return false;
    }

    /**
     * Mirrors the content for the docked edge. Logo and root are aligned to that side. The 52 dp
     * margin opens a gap on the logo's side: the hide button gets it on the right, the account
     * entry on the left. At density 2.0, 52 dp is 104 px.
     */
    public final void layoutToSide(boolean isDockedRight) {
        if (isDockedRight) {
            FrameLayout.LayoutParams logoImageLayoutParams = (FrameLayout.LayoutParams) logoImage.getLayoutParams();
            logoImageLayoutParams.gravity = Gravity.RIGHT;
            logoImage.setLayoutParams(logoImageLayoutParams);
            // FIT_END keeps the image against the right edge of its bounds, next to the screen
            // edge.
            logoImage.setScaleType(ImageView.ScaleType.FIT_END);

            FrameLayout.LayoutParams floatRootLayoutParams = (FrameLayout.LayoutParams) floatRoot.getLayoutParams();
            floatRootLayoutParams.gravity = Gravity.RIGHT;
            floatRoot.setLayoutParams(floatRootLayoutParams);

            int margin4dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                    context.getResources().getDisplayMetrics());
            int margin10dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    context.getResources().getDisplayMetrics());
            int margin52dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52,
                    context.getResources().getDisplayMetrics());

            LinearLayout.LayoutParams accountLayoutParams = (LinearLayout.LayoutParams) accountText.getLayoutParams();
            accountLayoutParams.rightMargin = margin4dp;
            accountLayoutParams.leftMargin = margin10dp;
            accountText.setLayoutParams(accountLayoutParams);

            LinearLayout.LayoutParams hiddenLayoutParams = (LinearLayout.LayoutParams) hiddenButton.getLayoutParams();
            hiddenLayoutParams.rightMargin = margin52dp;
            hiddenLayoutParams.leftMargin = margin4dp;
            hiddenButton.setLayoutParams(hiddenLayoutParams);

        } else {
            FrameLayout.LayoutParams logoImageLayoutParams = (FrameLayout.LayoutParams) logoImage.getLayoutParams();
            // Zeroes the logo's margins when it docks left.
            logoImageLayoutParams.setMargins(0, 0, 0, 0);
            logoImageLayoutParams.gravity = Gravity.LEFT | Gravity.LEFT;
            logoImage.setLayoutParams(logoImageLayoutParams);
            logoImage.setScaleType(ImageView.ScaleType.FIT_START);

            int margin4dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                    context.getResources().getDisplayMetrics());
            int margin10dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    context.getResources().getDisplayMetrics());
            int margin52dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52,
                    context.getResources().getDisplayMetrics());

            FrameLayout.LayoutParams floatRootLayoutParams = (FrameLayout.LayoutParams) floatRoot.getLayoutParams();
            floatRootLayoutParams.gravity = Gravity.LEFT;
            floatRoot.setLayoutParams(floatRootLayoutParams);

            LinearLayout.LayoutParams accountLayoutParams = (LinearLayout.LayoutParams) accountText.getLayoutParams();
            accountLayoutParams.rightMargin = margin4dp;
            accountLayoutParams.leftMargin = margin52dp;
            accountText.setLayoutParams(accountLayoutParams);

            LinearLayout.LayoutParams contactTextLayoutParams = (LinearLayout.LayoutParams) contactText.getLayoutParams();
            contactTextLayoutParams.rightMargin = margin4dp;
            contactTextLayoutParams.leftMargin = margin4dp;
            contactText.setLayoutParams(contactTextLayoutParams);

        }
    }

    /**
     * Cancelling the TimerTask stops its future runs. The Timer stays alive so that scheduleHide
     * can reuse it.
     */
    public final void cancelHideTimer() {
        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }
    }

    /**
     * "1" selects the red-dot logo; any other value, null included, selects the plain one.
     */
    public void updateLogo(final ImageView imageView, final String flag) {
        imageView.setImageResource("1".equals(flag) ? R.drawable.mj_float_logo_red : R.drawable.mj_float_logo);
    }

    /**
     * Type "2" is the contact icon and "3" the account icon, each in a red or plain version by
     * flag. The drawable goes above the text and gets explicit bounds at its minimum size, because
     * setCompoundDrawables draws only with bounds set.
     */
    public void updateTextIcon(final TextView textView, final String flag, final String type) {

        Drawable drawable = null;
        if ("1".equals(flag)) {
            if ("2".equals(type)) {
                drawable = getResources().getDrawable(R.drawable.mj_float_contect_red);
            } else if ("3".equals(type)) {
                drawable = getResources().getDrawable(R.drawable.mj_float_man_red);
            }
        } else {
            if ("2".equals(type)) {
                drawable = getResources().getDrawable(R.drawable.mj_float_contect);
            } else if ("3".equals(type)) {
                drawable = getResources().getDrawable(R.drawable.mj_float_man);
            }
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Picks one of four logo images by red-dot flag and docked side; message 100 shows it when the
     * ball collapses.
     */
    public void updateLogoDirection(final ImageView imageView, final String flag, final boolean isDockedRight) {
        imageView.setImageResource("1".equals(flag)
                ? (isDockedRight ? R.drawable.mj_float_right_red : R.drawable.mj_float_left_red)
                : (isDockedRight ? R.drawable.mj_float_right : R.drawable.mj_float_left));
    }

    /**
     * Replaces any pending task with one that first fires after 8 s and then every 3 s.
     * hideScheduled makes only the first firing collapse the ball.
     */
    public final void scheduleHide() {
        hideScheduled = true;
        if (null != hideTask) {
            try {
                hideTask.cancel();
                hideTask = null;
            } catch (Exception e) {

            }
        }
        hideTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                msg.what = 100;
                handler.sendMessage(msg);
            }
        };
        if (hideScheduled) {
            timer.schedule(hideTask, 8 * 1000, 3 * 1000);
        }
    }

    /**
     * 旋转屏幕
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reads width and height again so that snapping and right docking use the rotated size.
        super.onConfigurationChanged(newConfig);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;

        int oldX = layoutParams.x;
        int oldY = layoutParams.y;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                // A right-docked ball moves to the new width, so it stays on the right edge: 1920
                // after turning a 1080-wide portrait to landscape. A left-docked ball keeps its x
                // and y.
                if (!isDockedRight) {
                    layoutParams.x = oldX;
                } else {
                    layoutParams.x = screenWidth;
                }

                layoutParams.y = oldY;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                if (!isDockedRight) {
                    layoutParams.x = oldX;
                } else {
                    layoutParams.x = screenWidth;
                }

                layoutParams.y = oldY;
                break;
            default:
                break;
        }
        // Applies the new position to the attached window.
        windowManager.updateViewLayout(this, layoutParams);

    }


}
