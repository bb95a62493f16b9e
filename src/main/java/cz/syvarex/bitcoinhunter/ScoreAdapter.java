/*
 * Binds leaderboard rows from a list of ScoreRecord held by reference and read by index on each
 * bind. Each row gets a color and weight from its rank, a tint when its nick matches the owning
 * fragment's player name, and its position, score and date texts. Every style is set on both
 * branches so that recycled holders never keep a previous row's look.
 */
package cz.syvarex.bitcoinhunter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;

public final class ScoreAdapter extends RecyclerView.Adapter{

    private final List<ScoreRecord> scores;
    final ScoresFragment owner;

    ScoreAdapter(ScoresFragment owner, List<ScoreRecord> scores){
        this.owner = owner;
        this.scores = scores;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scores_row_view, parent, false);
        return new ScoreViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int p){
        ScoreViewHolder h = (ScoreViewHolder)viewHolder;

        // All four texts get a color on every branch, because a recycled holder would otherwise
        // keep the color of the row it last showed. Row 0 is yellow, row 1 white and all others
        // share a third color, so the third row is bold but not specially colored.
        switch(p){
            case 0:
                h.positionView.setTextColor(Color.parseColor("#FFFF00"));
                h.nameView.setTextColor(Color.parseColor("#FFFF00"));
                h.scoreView.setTextColor(Color.parseColor("#FFFF00"));
                h.dateView.setTextColor(Color.parseColor("#FFFF00"));
                break;
            case 1:
                h.positionView.setTextColor(Color.parseColor("#FFFFFF"));
                h.nameView.setTextColor(Color.parseColor("#FFFFFF"));
                h.scoreView.setTextColor(Color.parseColor("#FFFFFF"));
                h.dateView.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            default:
                h.positionView.setTextColor(Color.parseColor("#dd7a00"));
                h.nameView.setTextColor(Color.parseColor("#dd7a00"));
                h.scoreView.setTextColor(Color.parseColor("#dd7a00"));
                h.dateView.setTextColor(Color.parseColor("#dd7a00"));
                break;
        }

        // The first three rows are bold; the date text keeps whatever typeface the layout gives
        // it.
        if(p < 3) {
            h.positionView.setTypeface(null, Typeface.BOLD);
            h.nameView.setTypeface(null, Typeface.BOLD);
            h.scoreView.setTypeface(null, Typeface.BOLD);
        }
        else{
            h.positionView.setTypeface(null, Typeface.NORMAL);
            h.nameView.setTypeface(null, Typeface.NORMAL);
            h.scoreView.setTypeface(null, Typeface.NORMAL);
        }

        // Names are compared after trimming on both sides, and a null nick or player name throws
        // NullPointerException. The background is cleared in the other branch for the same
        // recycling reason.
        if (scores.get(p).nick.trim().equals(owner.playerName.trim()))
            h.highlightView.setBackgroundColor(Color.parseColor("#22fdb600"));
        else
            h.highlightView.setBackgroundColor(Color.TRANSPARENT);

        // Positions are 1-based: p = 0 shows "1.".
        h.positionView.setText(MessageFormat.format("{0}.", p + 1));
        h.nameView.setText(scores.get(p).nick);
        // The score is divided by 100,000,000, printed with eight decimals and a dot in any
        // locale, then right-aligned to eleven characters: 123456789 becomes " 1.23456789".
        String s = String.format("%1$11s", String.format(Locale.US,  "%.8f", (double)scores.get(p).score / 100000000d));
        h.scoreView.setText(s);
        String d = scores.get(p).date;
        String v = scores.get(p).version;
        if (d == null || v == null)
            h.dateView.setVisibility(View.INVISIBLE);
        else {
            // A recycled holder may come from a row that hid its date.
            h.dateView.setVisibility(View.VISIBLE);
            // The date loses its last three characters, so it must have at least three.
            h.dateView.setText(String.format("%s / %s", d.substring(0, d.length() - 3), v));
        }
    }

    @Override
    public final int getItemCount(){
        // A null list yields no rows instead of throwing.
        return scores == null ? 0: scores.size();
    }
}
