package com.dradetor.framework.fragment;

/**
 * A fragment of a picture-taking screen (SelectPictureActivity): the screen takes the picture,
 * and the fragment receives its path as the screen passes it on.
 */
public class SelectPicFragment extends BaseFragment {
}
