/*
 * Resolves a number to its Common.Work constant via Work.valueOf(int).
 */
package com.dradetor.protobuf;

import com.google.protobuf.Internal;

final class WorkLiteMap implements Internal.EnumLiteMap {
  @Override
  public Internal.EnumLite findValueByNumber(int number) {
    return Common.Work.valueOf(number);
  }
}
