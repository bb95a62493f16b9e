/*
 * Serializable so that a list of these can travel in a fragment Bundle.
 */
package cz.syvarex.bitcoinhunter;

import java.io.Serializable;

final class ScoreRecord implements Serializable {
    String nick;
    long score;
    String date;
    String version;
}
