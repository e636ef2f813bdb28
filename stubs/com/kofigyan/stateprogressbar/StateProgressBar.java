package com.kofigyan.stateprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the step bar library, which is not served here: a small View that draws one mark
 * per state, those reached (or all, once completed) in a colour apart from the rest.
 */
public class StateProgressBar extends View {

    public enum StateNumber {
        ONE(1), TWO(2), THREE(3), FOUR(4);

        private final int value;

        StateNumber(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private StateNumber currentStateNumber = StateNumber.ONE;
    private boolean allStatesCompleted;

    public StateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentStateNumber(StateNumber stateNumber) {
        currentStateNumber = stateNumber;
        invalidate();
    }

    public int getCurrentStateNumber() {
        return currentStateNumber.getValue();
    }

    public void setAllStatesCompleted(boolean allStatesCompleted) {
        this.allStatesCompleted = allStatesCompleted;
        invalidate();
    }

    public boolean isAllStatesCompleted() {
        return allStatesCompleted;
    }

    /** Whether reaching a state is animated; this stand-in draws it at once either way. */
    public void b(boolean animate) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int states = StateNumber.values().length;
        float step = getWidth() / (float) states;
        float radius = Math.min(step, getHeight()) / 3f;
        for (int i = 1; i <= states; i++) {
            boolean reached = allStatesCompleted || i <= currentStateNumber.getValue();
            paint.setColor(reached ? Color.rgb(33, 150, 243) : Color.LTGRAY);
            canvas.drawCircle(step * (i - 0.5f), getHeight() / 2f, radius, paint);
        }
    }
}
