/*
 * Plays a MIDI file bundled under /Sound as a resource. play closes any current player, then
 * creates, realizes, prefetches, sets the loop count on and starts a new one; stop closes the
 * current player.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class MidiPlayer {
  private Player player;
  private boolean playing;

  public final void play(String fileName, int loopCount) {
    // A loop count of zero becomes -1, which the media API treats as looping indefinitely.
    if (loopCount == 0) {
      loopCount = -1;
    }

    try {
      String mimeType = "audio/midi";
      stop();
      player = Manager.createPlayer(getClass().getResourceAsStream("/Sound/" + fileName + ".mid"), mimeType);
      playing = true;
      player.realize();
      player.prefetch();
      player.setLoopCount(loopCount);
      player.start();
    } catch (MediaException exception) {
      System.out.println("Sound Excp" + exception);
    } catch (Exception exception) {
      System.out.println("asd " + fileName);
      System.out.println("Sound Excp" + exception);
    }
  }

  public final void stop() {
    if (playing) {
      try {
        player.close();
      } catch (Exception exception) {
      }
    }
  }
}
