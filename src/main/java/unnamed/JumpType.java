/*
 * Lists the ways a bot can cross a path edge. For each kind it says whether the bot jumps, waits
 * before jumping, or double-jumps, and gives the milliseconds involved. The numbers in the
 * constant names match what getWaitMillis and getDoubleJumpMillis return.
 */
package unnamed;

public enum JumpType {
    Walk, Jump, JumpWait100, JumpWait300, DoubleJump1000, DoubleJump500, DoubleJumpMidairOnly700;

    /**
     * DoubleJumpMidairOnly700 is not counted here, although isDoubleJump counts it.
     */
    public boolean isJumping() {
        switch (this) {
            case Jump:
            case JumpWait100:
            case JumpWait300:
            case DoubleJump1000:
            case DoubleJump500:
                return true;
        }
        return false;
    }
    
    public boolean isWaitJump() {
        switch (this) {
            case JumpWait100:
            case JumpWait300:
                return true;
        }
        return false;
    }

    /**
     * Zero for every kind except the two wait jumps.
     */
    public int getWaitMillis() {
        switch (this) {
            case JumpWait100:
                return 100;
            case JumpWait300:
                return 300;
        }
        return 0;
    }
    
    public int getDoubleJumpMillis() {
        switch (this) {
            case DoubleJump1000:
                return 1000;
            case DoubleJump500:
                return 500;
            case DoubleJumpMidairOnly700:
                return 700;
        }
        return 0;
    }

    public boolean isDoubleJump() {
        switch (this) {
            case DoubleJump1000:
            case DoubleJump500:
            case DoubleJumpMidairOnly700:
                return true;
        }
        return false;
    }
}
