/*
 * Shows the level-complete popup. The constructor inflates the dialog layout, keeps the play
 * activity and sizes each view it looks up from the screen width. setValues then fills in the
 * title and move count, and chooses between the next-level button and a last-level message. Both
 * buttons close the dialog before passing the click to the activity.
 */
package com.zenvalia.car.traffic.unblockcar;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.CommonValues;

public class JC_SuccessDialog extends Dialog {

    private TextView titleView, movesView, nextTextView;
    public int state, moves;
    public boolean hasnext;
    private CommonValues commonValues;
    private RelativeLayout mainArea;
    private JC_PlayActivity playActivity;
    private Button nextButton, replayButton;

    /**
     * Builds a layout of five equal rows inside a box 80% of the screen wide and 70% as tall as
     * that box is wide. For example, a 1000px screen gives 800 x 560 and rows 112px high.
     */
    private void init() {
        state = 0;
        moves = 0;
        hasnext = true;
        commonValues = new CommonValues(playActivity);
        mainArea = (RelativeLayout) findViewById(R.id.dialog);
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mainArea.getLayoutParams();
        rlp.width = commonValues.kScreenWidth() * 8 / 10;
        rlp.height = (int) (rlp.width * 0.7);
        mainArea.setLayoutParams(rlp);
        // the dialog is split into five rows of equal height
        int eachHeight = rlp.height / 5;
        titleView = (TextView) findViewById(R.id.titleView);
        TypefaceUtils.setTextViewCustomFont(titleView);
        rlp = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        rlp.height = eachHeight;
        titleView.setLayoutParams(rlp);
        // Font sizes come from the screen width minus two ad heights, divided by 4, then halved or
        // quartered with integer division. For example, width 1000 and ad 100 give 800 / 4 = 200,
        // then 100px here and 50px for the smaller labels.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (commonValues.kScreenWidth() - commonValues.kAdHeight() * 2) / 4 * 1 / 2);

        movesView = (TextView) findViewById(R.id.movesCostView);
        TypefaceUtils.setTextViewCustomFont(movesView);
        rlp = (RelativeLayout.LayoutParams) movesView.getLayoutParams();
        rlp.height = eachHeight;
        rlp.topMargin = eachHeight;
        movesView.setLayoutParams(rlp);
        movesView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (commonValues.kScreenWidth() - commonValues.kAdHeight() * 2) / 4 * 1 / 4);

        nextTextView = (TextView) findViewById(R.id.nextLabel);
        TypefaceUtils.setTextViewCustomFont(nextTextView);
        rlp = (RelativeLayout.LayoutParams) nextTextView.getLayoutParams();
        rlp.height = eachHeight;
        // The label sits at 2.25 rows, sharing its top with the next button, so at most one of the
        // two is shown. For example, 112 * 2 + 28 = 252px.
        rlp.topMargin = eachHeight * 2 + eachHeight * 1 / 4;
        nextTextView.setLayoutParams(rlp);
        nextTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (commonValues.kScreenWidth() - commonValues.kAdHeight() * 2) / 4 * 1 / 4);

        nextButton = (Button) findViewById(R.id.nextDialogBtn);
        rlp = (RelativeLayout.LayoutParams) nextButton.getLayoutParams();
        // Each button is 2.3 rows wide, truncated to an int: 112 * 2.3 = 257.6 becomes 257px.
        rlp.width = (int) (eachHeight * 2.3);
        rlp.height = eachHeight;
        rlp.topMargin = eachHeight * 2 + eachHeight * 1 / 4;
        nextButton.setLayoutParams(rlp);
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The dialog is dismissed first, so it is gone before the activity advances or
                // replays.
                dismiss();
                playActivity.onNext(view);
            }
        });
        nextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (commonValues.kScreenWidth() - commonValues.kAdHeight() * 2) / 4 * 1 / 2);

        replayButton = (Button) findViewById(R.id.replayDialogBtn);
        rlp = (RelativeLayout.LayoutParams) replayButton.getLayoutParams();
        rlp.width = (int) (eachHeight * 2.3);
        rlp.height = eachHeight;
        // Replay sits at 3.5 rows, below the next row. For example, 336 + 56 = 392px.
        rlp.topMargin = eachHeight * 3 + eachHeight * 2 / 4;
        replayButton.setLayoutParams(rlp);
        replayButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
                playActivity.onReplay(view);
            }
        });
        replayButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (commonValues.kScreenWidth() - commonValues.kAdHeight() * 2) / 4 * 1 / 2);
    }

    /**
     * A state of 1 or 2 picks the title; any other value leaves the previous title text in place.
     * INVISIBLE hides a view but keeps its space, so the layout does not shift.
     */
    public void setValues(int state, int moves, boolean hasnext) {
        this.state = state;
        this.moves = moves;
        this.hasnext = hasnext;

        if (state == 1) {
            titleView.setText("Passed");
        } else if (state == 2) {
            titleView.setText("Perfect");
        }
        movesView.setText(String.format("You completed the level in %d moves.", moves));
        if (hasnext) {
            nextTextView.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        } else {
            nextTextView.setText("Already the last level in current pack,you can select a new pack to play!");
            nextTextView.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * setContentView must run before init, because init finds its views in this layout.
     * playActivity must be set first as well, because init passes it to CommonValues and the click
     * handlers use it.
     */
    public JC_SuccessDialog(Context context, int theme, JC_PlayActivity activity) {
        super(context, theme);
        setContentView(R.layout.dialog);
        playActivity = activity;
        init();
    }


}
