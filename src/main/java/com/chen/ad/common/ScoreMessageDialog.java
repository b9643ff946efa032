/*
 * Builds a rating dialog from a layout with a title, a content text and two buttons. The Builder
 * inflates the layout and finds its views when it is constructed, so the text setters change the
 * views at once. Button click listeners are only stored and get attached in create. Callers chain
 * setters and must end with create, which returns the dialog to show.
 */
package com.chen.ad.common;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.chen.common.ResourceUtil;

/**
 * 评分dialog
 */

public class ScoreMessageDialog extends Dialog {

    /**
     * theme is a style resource id; the Builder passes the one ResourceUtil returns for
     * stype_ad_game_dialog.
     */
    public ScoreMessageDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 构造者
     */
    public static class Builder{

        public ScoreMessageDialog mDialog = null;
        public View.OnClickListener mBtnTopClickListener;
        public View.OnClickListener mBtnDownClickListener;
        public TextView mTitleTextView;
        public TextView mContentTextView;
        public Button mBtnTop;
        public Button mBtnDown;
        /**
         * Kept so that create can set the same inflated view as the dialog content.
         */
        View mLayout;

        public Builder(Context context){
            // 初始化dialog
            int nStyleId = ResourceUtil.getStyleId(context,"stype_ad_game_dialog");
            mDialog = new ScoreMessageDialog(context,nStyleId);

            // 初始化layout
            LayoutInflater inflater = (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int nLayoutId = ResourceUtil.getLayoutId(context,"game_layout_message_score");
            mLayout = inflater.inflate(nLayoutId,null,false);
            // Attached here so the findViewById calls below can reach its children through the
            // dialog; without it they would return null.
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int nLayoutTitleId = ResourceUtil.getId(context,"game_layout_message_score_title_id");
            mTitleTextView = mDialog.findViewById(nLayoutTitleId);

            int nLayoutContentId = ResourceUtil.getId(context,"game_layout_message_score_content_id");
            mContentTextView = mDialog.findViewById(nLayoutContentId);

            // 初始化按钮
            int nTopBtnId = ResourceUtil.getId(context,"game_layout_message_score_btn_top_id");
            mBtnTop = mDialog.findViewById(nTopBtnId);

            int nDownBtnId = ResourceUtil.getId(context,"game_layout_message_score_btn_down_id");
            mBtnDown = mDialog.findViewById(nDownBtnId);
        }


        public Builder setTitle(String sText) {
            mTitleTextView.setText(sText);
            return this;
        }

        public Builder setContent(String sText) {
            mContentTextView.setText(sText);
            return this;
        }

        public Builder setButtonTop(String sBtntext,View.OnClickListener listener){
            mBtnTop.setText(sBtntext);
            mBtnTopClickListener = listener;
            return this;
        }

        /**
         * This overload leaves the button text as the layout defines it.
         */
        public Builder setButtonTop(View.OnClickListener listener){
            mBtnTopClickListener = listener;
            return this;
        }

        public Builder setButtonDown(String sBtntext,View.OnClickListener listener){
            mBtnDown.setText(sBtntext);
            mBtnDownClickListener = listener;
            return this;
        }

        public Builder setButtonDown(View.OnClickListener listener){
            mBtnDownClickListener = listener;
            return this;
        }

        public ScoreMessageDialog create(){
            // 设置参数
            mBtnTop.setOnClickListener(mBtnTopClickListener);
            mBtnDown.setOnClickListener(mBtnDownClickListener);
            // Sets the same inflated view again as the whole content, replacing what
            // addContentView added.
            mDialog.setContentView(mLayout);
            mDialog.setCancelable(true);
            // Back can dismiss the dialog, but touches outside it cannot.
            mDialog.setCanceledOnTouchOutside(false);
            return mDialog;
        }

    }

}
