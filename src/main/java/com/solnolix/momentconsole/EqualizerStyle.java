/*
 * Fixed set of fifteen equalizer styles, each carrying a display label; SaveProfileClickListener
 * uses the Flat label as the key into the activity's styleValues map.
 */
package com.solnolix.momentconsole;

enum EqualizerStyle {
  STYLE_ACOUSTIC("Acoustic"),
  STYLE_CLASSICAL("Classical"),
  STYLE_CLUB("Club"),
  STYLE_DANCE("Dance"),
  STYLE_DEEP("Deep"),
  STYLE_ELECTRONIC("Electronic"),
  STYLE_FLAT("Flat"),
  STYLE_HIPHOP("Hip-Hop"),
  STYLE_JAZZ("Jazz"),
  STYLE_LATIN("Latin"),
  STYLE_LOUNGE("Lounge"),
  STYLE_PIANO("Piano"),
  STYLE_POP("Pop"),
  STYLE_RB("R&B"),
  STYLE_ROCK("Rock");

  private String label;

  EqualizerStyle(final String text) {
    label = text;
  }

  public String getLabel() {
    return label;
  }
}
