/*
 * Turns touch input on a Joystick into knob movement. Touch-down records the pointer and moves the
 * knob, and drags from that pointer keep moving it. Any touch-up clears the pressed flag and
 * recentres the knob.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class JoystickListener extends ClickListener {
    final Joystick joystick;

    JoystickListener(Joystick joystick) {
        super();
        this.joystick = joystick;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        joystick.pressed = true;
        joystick.pointer = pointer;
        // Subtracting half the knob size turns the touch point into a knob corner, the same frame
        // Joystick.center uses.
        joystick.moveKnob(x - joystick.knobSize / 2, y - joystick.knobSize / 2);
        return true;
    }

    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer) {
        if (joystick.pressed && pointer == joystick.pointer) {
            joystick.moveKnob(x - joystick.knobSize / 2, y - joystick.knobSize / 2);
        }
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        joystick.pressed = false;
        joystick.resetKnob();
    }
}
