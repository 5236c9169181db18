/*
 * Number-to-constant lookup for Common.RemarkType, delegating straight to RemarkType.valueOf.
 */
package com.dradetor.protobuf;

import com.google.protobuf.Internal;

final class RemarkTypeLiteMap implements Internal.EnumLiteMap {
  @Override
  public Internal.EnumLite findValueByNumber(int number) {
    return Common.RemarkType.valueOf(number);
  }
}
