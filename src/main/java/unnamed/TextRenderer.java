/*
 * Draws text from a bitmap font strip: for each character it clips one 8x10 cell and draws the
 * whole strip shifted left so the wanted glyph lands in that cell. The strip is static and loaded
 * by the constructor. drawWrappedText breaks text into lines centred at x 120, draws them through
 * drawText and sets the shared scroll flags.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextRenderer {
  private byte advance;
  private byte cellWidth;
  private byte cellHeight;
  private byte[] textBytes;
  private static Image fontImage;
  private static int scrollY = 20;
  public static short scrollOffset = 10;
  public static boolean canScrollUp = true;
  public static boolean canScrollDown = true;
  private Image image = null;

  /**
   * Reloads the shared static strip; on failure the error is printed and fontImage keeps its
   * previous value.
   */
  public TextRenderer() {
    try {
      fontImage = Image.createImage("/font.png");
    } catch (IOException exception) {
      exception.printStackTrace();
    }
  }

  public final void drawText(Graphics graphics, String s, int x, int y, int align, int style, int mode) {
    // align = LEFT = 0, CENTER = 1, RIGHT = 2
    advance = 8;
    cellWidth = 8;
    cellHeight = 10;

    image = fontImage;

    // Centre moves x left by half the text width, so "ABC" at x 120 spans 24 pixels and starts at
    // 108; right moves it by the full width; any other align leaves x unchanged.
    switch (align) {
      case 1:
        // CENTER
        int centeringOffset = (s.length() * advance) / 2;
        x = x - centeringOffset;
        break;
      case 2:
        // RIGHT
        int pixelWidth = s.length() * advance;
        x = x - pixelWidth;
        break;
    }

    textBytes = s.getBytes();
    for (int i = 0; i < textBytes.length; i++) {
      graphics.setClip(x, y, cellWidth, cellHeight);
      int sourceX;
      int fontCode = textBytes[i];

      if (fontCode >= 46 && fontCode <= 57) {
        // Numbers (between ASCII "." and "9")
        int offset = fontCode - 46 + 26;
        // The '.' glyph sits at cell 26, so '0' (48) is cell 28 and the strip is drawn at x - 224.
        sourceX = x - (cellWidth * offset);
      } else if (fontCode == 44) {
        // Comma (ASCII ",")
        // (44 - 4) * 8 = 320
        int offset = fontCode - 44 + 40;
        sourceX = x - (cellWidth * offset);
      } else if (fontCode == 63) {
        // Question mark (ASCII "?")
        // (63 - 25) * 8 = 304
        int offset = fontCode - 63 + 38;
        sourceX = x - (cellWidth * offset);
      } else if (fontCode == 39) {
        // Apostrophe (ASCII "'")
        int offset = fontCode - 39 + 39;
        sourceX = x - (cellWidth * offset);
      } else if (fontCode == 33) {
        // Exclamation mark (ASCII "!")
        int offset = fontCode - 33 + 43;
        sourceX = x - (cellWidth * offset);
      } else if (fontCode == 58) {
        // Colon (ASCII ":")
        int offset = fontCode - 58 + 42;
        sourceX = x - (cellWidth * offset);
      } else if (fontCode == 45) {
        // Hyphen (ASCII "-")
        int offset = fontCode - 45 + 41;
        sourceX = x - (cellWidth * offset);
      } else if (fontCode == 38) {
        // Ampersand (ASCII "&")
        int offset = fontCode - 38 + 44;
        sourceX = x - (cellWidth * offset);
      } else if (fontCode != 40 && fontCode != 41) {
        // Alphabet (between ASCII "A" and "Z")
        int offset = fontCode - 65;
        sourceX = x - (cellWidth * offset);
      } else {
        // Parentheses (ASCII "(" and ")")
        int offset = fontCode - 40 + 45;
        sourceX = x - (cellWidth * offset);
      }

      graphics.drawImage(this.image, sourceX, y, 0);
      x = x + advance;
    }

    // Resets the clip to 240 by 320 so later drawing is not confined to the last cell.
    graphics.setClip(0, 0, 240, 320);
  }

  /*
   Draws the text wrapped into centred lines, scrolled by scrollOffset
   */
  public final void drawWrappedText(Graphics graphics, String s, int top, int maxY, int minY) {
    // Handle scrolling dialog box
    scrollY = top + scrollOffset;
    
    // Once scrollY reaches maxY, downward scrolling is disabled; at minY or below, upward
    // scrolling is disabled; between them both stay enabled.
    if (scrollY >= maxY) {
      canScrollDown = false;
      canScrollUp = true;
    } else if (scrollY <= minY) {
      canScrollUp = false;
      canScrollDown = true;
    }
    else {
        canScrollUp = true;
        canScrollDown = true;
    }

    StringBuffer partialString = new StringBuffer();
    int j = 0;
    int lastSpace = 0;
    String fittedWords = "";
    s = s + " "; // the last word ends at a space too

    while (true) {
      if (lastSpace == s.length()) {
        // No more words to process
        break;
      }

      int currentSpace = s.indexOf(" ", j);
      if (currentSpace == -1) {
        // No more spaces - draw final line
        graphics.setColor(0, 0, 0);
        drawText(graphics, partialString.toString(), 120, scrollY, 1, 0, 1);
        return;
      }

      partialString.append(s.substring(j, currentSpace + 1));
      // A line counts as full when its character count times 10 exceeds 260: 27 characters give
      // 270, so only the words that fitted before this one are drawn.
      if (partialString.length() * 10 > 100 + 160) {
        // Line is full: draw the words that still fitted
        drawText(graphics, fittedWords, 120, scrollY, 1, 0, 1);
        partialString.delete(0, currentSpace);
        // Cutting s at the last fitting space and then setting j to 1 makes the word that
        // overflowed start the next line.
        s = s.substring(lastSpace);
        lastSpace = 0;
        scrollY += fontImage.getHeight() + 5;
        if (scrollY >= 100 + 160) {
          break;
        }
      } else {
        lastSpace = currentSpace;
        fittedWords = partialString.toString();
      }

      j = lastSpace + 1;
    }
  }
}
