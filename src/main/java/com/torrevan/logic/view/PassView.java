/*
 * A four-box numeric code entry field whose digits come from a custom keypad shown in a popup at
 * the bottom of the screen. Tapping any box calls changeIcon, which builds the popup once, maps
 * the keypad's view ids to characters and slides the keypad up into view. Each keypad tap either
 * goes through getPass or clears the last box, and currentIndex tracks the last filled box. When
 * the fourth box receives a character, the watcher installed by setOnFinishInput joins all four
 * boxes into strPassword, dismisses the popup and reports completion. setOnFinishInput must run
 * before the keypad is shown, since showing and dismissing it call the stored callback.
 */
package com.torrevan.logic.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torrevan.baselib.utils.GetResUtils;

import java.util.HashMap;
import java.util.Iterator;

public class PassView extends LinearLayout implements View.OnClickListener{

    private TextView[] tvList;//4个textview数组
    private View view;//载入的xml布局文件
    /**
     * -1 means no box is filled; otherwise it is the index of the last filled box, from 0 to 3.
     */
    private int currentIndex=-1;//用于记录当前的位置
    private OnPasswordInputFinish pass;
    //取出密码
    private String strPassword;
    //定义popupwindow用的
    private PopupWindow popupWindow;
    private View popupView;//popupwindow用到的布局
    /**
     * Maps keypad view ids to the character each key enters, with "del" for backspace; it is
     * filled in initKeyid.
     */
    private HashMap<Integer, String> keymap = new HashMap<Integer, String>();
    private Context context;
    private TranslateAnimation animation;
    private ImageView iv_del;
    /**
     * Keypad digit views, where the array index equals the digit.
     */
    private TextView[] tv;
    private LinearLayout psw_content_ll;
    public PassView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context)
    {
        this.context=context;
        // The layout and the box ids below are resolved by name at runtime.
        int layountid = GetResUtils.getLayoutId(context, "edf_verificationcode_item_code");
        //加载xml布局文件
        view=View.inflate(context, layountid,null);
        //初始化数组
        tvList=new TextView[4];
        tvList[0]=(TextView) view.findViewById(GetResUtils.getId(context, "text_box1"));
        tvList[1]=(TextView) view.findViewById(GetResUtils.getId(context, "text_box2"));
        tvList[2]=(TextView) view.findViewById(GetResUtils.getId(context, "text_box3"));
        tvList[3]=(TextView) view.findViewById(GetResUtils.getId(context, "text_box4"));

        // Every box opens the keypad when tapped.
        for(int i=0;i<=3;i++)
        {
            tvList[i].setOnClickListener(this);
        }
        addView(view);
    }

    /**
     * 此方法由activity调用，设置完成时的回调接口
     *
     **/
    public void setOnFinishInput(final OnPasswordInputFinish pass){
        this.pass=pass;
        // Only the fourth box is watched, so completion fires when the last box is filled.
        tvList[3].addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {

                // A length of 1 means a character was just set; clearing the box gives a length of
                // 0 and does not fire.
                if(s.toString().length()==1)
                {

                    strPassword="";//每次触发都要先将strPassword置空，再重新获取，避免由于输入删除再输入造成混乱
                    for(int i=0;i<=3;i++)
                    {
                        strPassword+=tvList[i].getText().toString().trim();
                    }
                    // popupWindow is created by changeIcon; dismissing it also fires onHide before
                    // inputFinish runs.
                    popupWindow.dismiss();
                    pass.inputFinish();
                }
            }
        });
    }

    public void onClick(View v) {
        changeIcon();
    }

    /**
     * 供Activity或fragment调用的方法，接受一个字符。
     * 其他的不用管
     *
     * @param text
     *            输入的字符
     */
    public void getPass(String text)
    {
        // The range check keeps the pre-increment within 0 to 3: from -1 the first character lands
        // in box 0, and once box 3 is filled (currentIndex 3) further characters are ignored.
        if(currentIndex>=-1&&currentIndex<3)
        {
            tvList[++currentIndex].setText(text);
        }
    }

    /**
     * 提供给Activity或fragment调用的方法，让密码从0位开始
     */
    public void clearall()
    {

        // Resets every box and the index but leaves strPassword at its last value.
        for(TextView tv:tvList)
        {
            tv.setText("");
            currentIndex=-1;
        }
    }




    /**
     * Null until the first completion; after that it holds the four box texts joined in order.
     */
    public String getStrPassword()
    {
        return strPassword;
    }


    /**
     * 弹出数字键盘popupwindow，首次调用时创建
     */
    public void changeIcon()
    {
        // The popup, keymap and animation are built on the first call and reused afterwards.
        if(popupWindow==null)
        {
            int layountid = GetResUtils.getLayoutId(context, "edf_verificationcode_input_keyboard");
            popupView=LayoutInflater.from(context).inflate(layountid, null);
            popupWindow=new PopupWindow(popupView,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);


            // Every dismissal, including a touch outside the popup and the dismiss in the
            // completion watcher, reports onHide.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                    pass.onHide();

                }
            });

            // A non-null background together with outside-touchable lets a touch outside the popup
            // close it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);


            //由于在自定义键盘里我已把id和键盘对应的字符存放在了一个hashmap里
            //方便调用
            initKeyid();
            // keymap has to be filled before the getKeyid lookups below.
            tv = new TextView[10];
            tv[0] = (TextView) popupView.findViewById(getKeyid("0"));
            tv[1] = (TextView) popupView.findViewById(getKeyid("1"));
            tv[2] = (TextView) popupView.findViewById(getKeyid("2"));
            tv[3] = (TextView) popupView.findViewById(getKeyid("3"));
            tv[4] = (TextView) popupView.findViewById(getKeyid("4"));
            tv[5] = (TextView) popupView.findViewById(getKeyid("5"));
            tv[6] = (TextView) popupView.findViewById(getKeyid("6"));
            tv[7] = (TextView) popupView.findViewById(getKeyid("7"));
            tv[8] = (TextView) popupView.findViewById(getKeyid("8"));
            tv[9] = (TextView) popupView.findViewById(getKeyid("9"));
            iv_del = (ImageView) popupView.findViewById(getKeyid("del"));
            final OnClickListener onClickListener=new OnClickListener() {
                @Override
                public void onClick(View v) {

                    String key = keymap.get(v.getId());
                    if(key.equals("del"))
                    {
                        // Backspace clears the last filled box and steps the index back; with
                        // currentIndex 2 it empties box 2 and leaves 1, and at -1 it does nothing.
                        if(currentIndex-1>=-1)
                        {
                            tvList[currentIndex--].setText("");
                        }
                    }else{
                        getPass(key);
                    }
                }
            };
            for(int i=0; i<=9;i++){
                tv[i].setOnClickListener(onClickListener);
            }

            iv_del.setOnClickListener(onClickListener);
            // Slides the keypad up from one parent height below its place into position over 200
            // ms, speeding up as it moves.
            animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(200);

        }
        // When the keypad is shown again, an open popup is dismissed first, so callers receive
        // onHide and then onshow.
        if(popupWindow.isShowing())
        {
            popupWindow.dismiss();
        }
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);

        popupView.startAnimation(animation);
        pass.onshow();
    }



    //初始化插入的按钮的key和value
    private void initKeyid() {

        keymap.put(GetResUtils.getId(context,"pay_keyboard_zero"), "0");
        keymap.put(GetResUtils.getId(context,"pay_keyboard_one"), "1");
        keymap.put(GetResUtils.getId(context,"pay_keyboard_two"), "2");
        keymap.put(GetResUtils.getId(context,"pay_keyboard_three"), "3");
        keymap.put(GetResUtils.getId(context,"pay_keyboard_four"), "4");
        keymap.put(GetResUtils.getId(context,"pay_keyboard_five"), "5");
        keymap.put(GetResUtils.getId(context,"pay_keyboard_sex"), "6");
        keymap.put(GetResUtils.getId(context,"pay_keyboard_seven"), "7");
        keymap.put(GetResUtils.getId(context,"pay_keyboard_eight"), "8");
        keymap.put(GetResUtils.getId(context,"pay_keyboard_nine"), "9");
        keymap.put(GetResUtils.getId(context,"pay_keyboard_del"),"del");

    }

    /**
     * Reverse lookup from a character to its view id by scanning every entry; it returns the last
     * match, or 0 when nothing matches.
     */
    public int getKeyid(String value) {
        int key = 0;
        Iterator<Integer> it = keymap.keySet().iterator();
        while (it.hasNext()) {
            int getKey = it.next();
            if (keymap.get(getKey).equals(value)) {
                key = getKey;
            }
        }
        return key;
    }
    /**
     * The XML-inflation constructors run the same init as the code-only constructor.
     */
    public PassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PassView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

}
