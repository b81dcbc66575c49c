/*
 * Mutable box holding one boolean that callers can read and reassign directly.
 */
package app.holder;

public class FlagHolder {

    public boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;


    }
}
