/*
 * An IOException subtype constructed either empty or with a message only.
 */
package RenneRix;

import java.io.IOException;

public class StreamException extends IOException {
    public StreamException(){ super(); }
    public StreamException(String message){
        super(message);
    }
}
