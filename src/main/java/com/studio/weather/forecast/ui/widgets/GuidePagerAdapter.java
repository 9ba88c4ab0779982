/*
 * Feeds a ViewPager one GuideStepFragment per GuideStep, passing each step's text and image
 * through the fragment's arguments. The adapter holds only the list; getItem makes pages on
 * demand, and FragmentStatePagerAdapter saves and restores them. So a page must rebuild from its
 * bundle alone.
 */
package com.studio.weather.forecast.ui.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.storevn.weather.forecast.prp.R;

import java.util.List;

/**
 * One page per guide step: the step's picture above its text.
 */
public class GuidePagerAdapter extends FragmentStatePagerAdapter {
  private final List<GuideStep> steps;

  public GuidePagerAdapter(FragmentManager fragmentManager, List<GuideStep> steps) {
    // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT leaves side pages at STARTED, so only the visible step
    // is resumed.
    super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    // The list is kept as given, and getCount reads its size on every call.
    this.steps = steps;
  }

  @NonNull @Override public Fragment getItem(int position) {
    return GuideStepFragment.newInstance(steps.get(position));
  }

  @Override public int getCount() {
    return steps.size();
  }

  public static class GuideStepFragment extends Fragment {
    /**
     * Text and image go into arguments rather than fields, so a page recreated from saved state
     * still has them.
     */
    static GuideStepFragment newInstance(GuideStep step) {
      Bundle args = new Bundle();
      args.putString("text", step.text);
      args.putInt("image", step.image);
      GuideStepFragment fragment = new GuideStepFragment();
      fragment.setArguments(args);
      return fragment;
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
      // requireArguments throws if the fragment was made without newInstance, the only place shown
      // that sets them.
      View view = inflater.inflate(R.layout.fragment_widget_guide_step, container, false);
      ((TextView) view.findViewById(R.id.tv_guide_step)).setText(requireArguments().getString("text"));
      ((ImageView) view.findViewById(R.id.iv_guide_step)).setImageResource(requireArguments().getInt("image"));
      return view;
    }
  }
}
