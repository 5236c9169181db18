/*
 * Resolves numbers to Common.Timeliness constants; the lookup itself is Timeliness.valueOf(int).
 */
package com.dradetor.protobuf;

import com.google.protobuf.Internal;

final class TimelinessLiteMap implements Internal.EnumLiteMap {
  @Override
  public Internal.EnumLite findValueByNumber(int number) {
    return Common.Timeliness.valueOf(number);
  }
}
