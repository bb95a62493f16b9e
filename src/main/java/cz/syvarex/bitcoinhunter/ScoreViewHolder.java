/*
 * Looks up the row's five child views once, when the holder is created, so binding a recycled row
 * only sets text, color and background. Any id missing from the row layout leaves its field null.
 */
package cz.syvarex.bitcoinhunter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

final class ScoreViewHolder extends RecyclerView.ViewHolder {
    TextView positionView;
    TextView nameView;
    TextView scoreView;
    TextView dateView;
    View highlightView;

    ScoreViewHolder(View itemView) {
        super(itemView);

        nameView = itemView.findViewById(R.id.textName);
        positionView = itemView.findViewById(R.id.textPosition);
        scoreView = itemView.findViewById(R.id.textScore);
        dateView = itemView.findViewById(R.id.textDate);
        highlightView= itemView.findViewById(R.id.highlight);
    }

}
