package dranelio.ui;

/**
 * Implemented by an activity hosting the signature pad, to hear that signing is done.
 */
public interface DoneSigningOnClickListener {
    void onDoneSigningClick();
}
