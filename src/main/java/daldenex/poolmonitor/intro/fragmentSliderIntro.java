/*
 * Shows one page of the intro slider. A factory stores the page index in the fragment arguments,
 * onCreate reads it back, and after the layout is inflated onViewCreated uses that index to pick
 * the background, title, text and image from four parallel resource tables. The host pager sizes
 * itself from PAGE_COUNT, so the indexes it passes stay inside the title table.
 */
package daldenex.poolmonitor.intro;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import daldenex.poolmonitor.R;

public class fragmentSliderIntro extends Fragment {

    /**
     * Bundle key under which newInstance stores the page index and onCreate reads it back.
     */
    private static final String ARG_POSITION = "slider-position";


    private static final int[] PAGE_TITLES = {
            R.string.intro_welcome_title,
            R.string.intro_pool_support_title,
            R.string.intro_coin_support_title,
            R.string.intro_create_wallet_title
    };

    /**
     * Taken from the title table only, so the text, image and background tables must hold at least
     * as many entries or onViewCreated indexes past their end.
     */
    public static final int PAGE_COUNT = PAGE_TITLES.length;


    private static final int[] PAGE_TEXT = {
            R.string.intro_welcome_text,
            R.string.intro_pool_support_text,
            R.string.intro_coin_support_text,
            R.string.intro_create_wallet_text
    };

    private static final int[] PAGE_IMAGE = {
            R.drawable.intro_5,
            R.drawable.intro_2,
            R.drawable.intro_3,
            R.drawable.intro_4
    };

    private static final int[] BG_IMAGE = {
            R.drawable.bg_intro_blue,
            R.drawable.bg_intro_green,
            R.drawable.bg_intro_purple,
            R.drawable.bg_intro_red,
    };


    /**
     * Page index, left at 0 when no arguments were set, and used unchecked as the index into all
     * four tables.
     */
    private int position;

    public fragmentSliderIntro() {
        // Required empty public constructor
    }

    /**
     * The index goes through the arguments rather than a field so it survives when the system
     * re-creates the fragment through the empty constructor.
     */
    public static fragmentSliderIntro newInstance(int position) {
        fragmentSliderIntro fragment = new fragmentSliderIntro();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt(ARG_POSITION);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_slider_intro, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Each page gets its own background drawable, picked by the same index as its title, text
        // and image.
        view.setBackground(requireActivity().getDrawable(BG_IMAGE[position]));

        TextView txtTitle = view.findViewById(R.id.textView);
        TextView txtText = view.findViewById(R.id.textView2);
        ImageView imageView = view.findViewById(R.id.imageView);

        // Both strings go through HTML parsing, so markup in the title and text resources shows as
        // styled text.
        txtTitle.setText(Html.fromHtml(getString(PAGE_TITLES[position])));
        txtText.setText(Html.fromHtml(getString(PAGE_TEXT[position])));
        imageView.setImageResource(PAGE_IMAGE[position]);

    }
}
