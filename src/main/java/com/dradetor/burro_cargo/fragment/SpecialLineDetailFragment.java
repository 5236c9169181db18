/*
 * Shows a text introduction that may be supplied before or after the view exists: setIntroduce
 * stores the text and updates the TextView when present, and onCreateView replays any stored text.
 */
package com.dradetor.burro_cargo.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.framework.fragment.BaseFragment;

public class SpecialLineDetailFragment extends BaseFragment{
    private TextView introduceView;
    /** The text kept until the view is made; null before the company's answer. */
    private String introduce;

    /**
     * The text is not saved in the arguments, so an instance recreated through this constructor
     * shows it only after setIntroduce is called again.
     */
    public SpecialLineDetailFragment(){
    }

    /**
     * Before onCreateView the text is kept, and onCreateView shows it.
     */
    public void setIntroduce(String introduce){
        // Null becomes "", so after any call onCreateView replays the text and an empty value
        // shows no_available.
        this.introduce = introduce == null ? "" : introduce;
        if (introduceView == null) {
            return;
        }
        if(TextUtils.isEmpty(introduce)){
            introduceView.setText(R.string.no_available);
        }else{
            introduceView.setText(introduce);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_special_line_detail, container, false);
        introduceView = (TextView) rootView.findViewById(R.id.tv_special_line_introduce);
        // Skipped when setIntroduce was never called, leaving the TextView with its layout text.
        if (introduce != null) {
            setIntroduce(introduce);
        }

        return rootView;
    }
}
