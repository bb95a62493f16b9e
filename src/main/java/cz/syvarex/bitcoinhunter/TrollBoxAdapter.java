/*
 * List adapter that renders each ChatMessage into a troll_box_row view, taking the text and accent
 * colors from its TrollBoxController. Each row shows the author and text, with the author part in
 * the accent color. It also shows a game label with any parenthesized part shrunk, and the time
 * formatted from epoch seconds. Highlighted messages get a translucent red background.
 */
package cz.syvarex.bitcoinhunter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class TrollBoxAdapter extends ArrayAdapter<ChatMessage> {

    private final List<ChatMessage> messages;
    private final Context context;
    final TrollBoxController owner;

    TrollBoxAdapter(TrollBoxController owner, Context context, List<ChatMessage> messages) {
        super(context, 0, messages);
        this.owner = owner;
        this.context = context;
        this.messages = messages;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every step below sets colors, background and texts afresh to clear
        // values left from an earlier message.
        if (convertView == null) {
            final LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.troll_box_row, parent, false);
        }
        final ChatMessage chatMessage = messages.get(position);
        final TextView messageView = convertView.findViewById(R.id.textMessage);
        messageView.setTextColor(owner.textColor);
        final LinearLayout rowLayout = convertView.findViewById(R.id.rowLayout);

        // highlight is a boxed number that may be null, so it is checked first. Only the value 1
        // highlights the row; any other value gets a fully transparent background.
        if (chatMessage.highlight != null && chatMessage.highlight == 1) {
            rowLayout.setBackgroundColor(Color.parseColor("#50FF0000"));
        } else {
            rowLayout.setBackgroundColor(Color.parseColor("#00FF0000"));
        }
        final SpannableString authorSpan = new SpannableString(chatMessage.author + ": " + chatMessage.text);
        // The span covers the author plus the colon: for author Bob it colors indexes 0 to 4
        // exclusive, which is "Bob:".
        authorSpan.setSpan(
                new ForegroundColorSpan(owner.accentColor), 0,
                chatMessage.author.length() + 1,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageView.setText(authorSpan);
        final TextView gameView = convertView.findViewById(R.id.textGame);
        gameView.setTextColor(owner.accentColor);
        final SpannableString msg = new SpannableString(chatMessage.game);
        // For a game label such as Mines (v2), the span runs from the first "(" through the first
        // ")", shrinking "(v2)" to 75% size.
        if (chatMessage.game.contains("(") && chatMessage.game.contains(")")) {
            msg.setSpan(
                    new RelativeSizeSpan(0.75f),
                    chatMessage.game.indexOf("("), chatMessage.game.indexOf(")") + 1,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        gameView.setText(msg);
        final TextView timeView = convertView.findViewById(R.id.textTime);
        timeView.setTextColor(owner.accentColor);
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm", Locale.US);
        // time is in seconds; multiplying by 1000L in long arithmetic gives milliseconds without
        // int overflow, and the result is formatted in the device's default time zone.
        timeView.setText(sdf.format(new Date(chatMessage.time * 1000L)));
        return convertView;
    }
}
