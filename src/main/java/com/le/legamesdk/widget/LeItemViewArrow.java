/*
 * Configures one settings row on a RelativeLayout: an optional top divider, a left title, and a
 * right answer text with an optional arrow icon. Child views are found by ids resolved from
 * resource names, so init only works after the row's layout is inflated with those ids present.
 * Empty texts hide their views, and the arrow flag also decides the answer's color and placement.
 */
package com.le.legamesdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.lepaysdk.utils.ResourceUtil;
import com.le.tools.utils.LeUIUtils;

/**
 * 公用的设置数据：右方箭头、最右方文字、左方文字提示
 */
public class LeItemViewArrow extends RelativeLayout  {

    /**
     * Only the XML-inflation constructor exists and it does no setup, so callers must invoke init
     * afterwards.
     */
    public LeItemViewArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(String itemViewName, String answerText, boolean isShowArrowIcon,boolean  isTopView, OnClickListener onClickListener) {
        Context context = getContext();
        // A missing id makes findViewById return null and the visibility calls below throw.
        TextView itemTitle = (TextView) findViewById(ResourceUtil.getIdResource(context, "le_item_view_arrow_title"));
        TextView itemAnswer = (TextView) findViewById(ResourceUtil.getIdResource(context, "le_item_view_arrow_answer"));
        ImageView itemArrowIcon = (ImageView) findViewById(ResourceUtil.getIdResource(context, "le_item_view_arrow_icon"));
        View itemTopLine = findViewById(ResourceUtil.getIdResource(context, "le_item_view_top_line"));
        itemTopLine.setVisibility(isTopView ? VISIBLE : GONE );

        itemArrowIcon.setVisibility(isShowArrowIcon ? VISIBLE : GONE);
        if (!TextUtils.isEmpty(itemViewName)){
            itemTitle.setText(itemViewName);
            itemTitle.setVisibility(VISIBLE);
        } else {
            itemTitle.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(answerText)){
            itemAnswer.setText(answerText);
            itemAnswer.setVisibility(VISIBLE);
            // With the arrow shown, the answer keeps its layout position in light gray; otherwise
            // new params replace any XML rules, pinning it right and end with vertical centering
            // and a 20dp right margin, and a later init with the arrow shown does not restore
            // them.
            if (isShowArrowIcon){
                itemAnswer.setTextColor(getResources().getColor(ResourceUtil.getColorResource(context,"lesdk_gray_light")));
            }else{
                //修改字体的位置
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(ALIGN_PARENT_RIGHT);
                layoutParams.addRule(ALIGN_PARENT_END);
                layoutParams.addRule(CENTER_VERTICAL);
                layoutParams.setMargins(0,0, LeUIUtils.dipToPx(context,20),0);
                itemAnswer.setLayoutParams(layoutParams);
                itemAnswer.setTextColor(getResources().getColor(ResourceUtil.getColorResource(context,"lepay_black")));
            }
        }else{
            itemAnswer.setVisibility(GONE);
        }
        setOnClickListener(onClickListener);
    }

}
