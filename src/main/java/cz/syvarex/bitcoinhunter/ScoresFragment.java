/*
 * Shows one leaderboard page. newInstance packs two texts, a ScoreRecord list and a player name
 * into the arguments; onCreate unpacks them into fields; onCreateView builds a vertical list
 * through ScoreAdapter and fills the left and right texts. The adapter reads playerName back from
 * this fragment to decide which row to tint.
 */
package cz.syvarex.bitcoinhunter;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;

import app.listeners.ShareResultLongClickListener;
import util.ToastLogger;

public class ScoresFragment extends androidx.fragment.app.Fragment {

    private String leftText;
    private String rightText;
    private ArrayList scores = new ArrayList();
    /**
     * Read by ScoreAdapter for row highlighting; "-1" marks the page that has no player.
     */
    String playerName = "";

    /**
     * Throws NullPointerException when getContext() returns null. nick is null when preference "u" is
     * unset.
     */
    public static void shareResult(ScoresFragment fragment) {

        final String nick = PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).getString("u", null);

        ToastLogger.show(
                Objects.requireNonNull(fragment.getContext()),
                fragment.playerName + "\n" + nick);
    }

    /**
     * Build pages only through this method: onCreateView calls length() and isEmpty() on the
     * texts, which stay null when no arguments were set.
     */
    static ScoresFragment newInstance(String leftText, String rightText, ArrayList scores, String playerName) {
        ScoresFragment fragment = new ScoresFragment();
        Bundle b = new Bundle();
        b.putString("text_left", leftText);
        b.putString("text_right", rightText);
        b.putSerializable("scores", scores);
        b.putString("player_name", playerName);
        fragment.setArguments(b);
        return fragment;
    }

    public final void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        if (getArguments() == null)
            return;

        // The list comes back from the Bundle as its Serializable form and is handed straight to
        // ScoreAdapter.
        scores = (ArrayList)getArguments().getSerializable("scores");
        leftText = getArguments().getString("text_left");
        rightText = getArguments().getString("text_right");
        playerName = getArguments().getString("player_name");
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_scores, container, false);

        RecyclerView rv = view.findViewById(R.id.my_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        ScoreAdapter adapter = new ScoreAdapter(this, scores);
        rv.setAdapter(adapter);

        TextView left = view.findViewById(R.id.textLeft);
        // An empty left text hides the view instead of leaving a blank area.
        if (this.leftText.length() > 0) {
            SpannableString ss = new SpannableString(this.leftText);
            if (!this.playerName.equals("-1")) {
                // Styling starts three characters past the colon, skipping the two newlines: in
                // "your best position:\n\n7" it covers "7", and in the not-listed message it
                // starts at the end and styles nothing. The "-1" page's text has no colon, so
                // indexOf would give -1 and styling would start at index 2.
                ss.setSpan(new RelativeSizeSpan(3f), this.leftText.indexOf(":") + 3, this.leftText.length(), 0);
                ss.setSpan(new ForegroundColorSpan(Color.YELLOW), this.leftText.indexOf(":") + 3, this.leftText.length(), 0);
            }
            left.setText(ss);
        } else {
            left.setVisibility(View.GONE);
        }

        // An empty right text, as on the monthly page, turns on sharing by long-press on the left
        // text.
        if(this.rightText.isEmpty()) {
            left.setOnLongClickListener(new ShareResultLongClickListener(this));
        }

        TextView right = view.findViewById(R.id.textRight);
        right.setText(this.rightText);

        return view;
    }

    public final void onDestroy(){

        super.onDestroy();

    }

}
