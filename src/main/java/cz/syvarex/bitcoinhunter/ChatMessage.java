package cz.syvarex.bitcoinhunter;

/**
 * One troll box message. time is in seconds; highlight is null when the server sends none.
 */
public final class ChatMessage {
    public final String author;
    public final String text;
    public final String game;
    public final long time;
    public final Integer highlight;

    public ChatMessage(String author, String text, String game, long time, Integer highlight) {
        this.author = author;
        this.text = text;
        this.game = game;
        this.time = time;
        this.highlight = highlight;
    }
}
