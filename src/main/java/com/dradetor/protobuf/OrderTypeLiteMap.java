/*
 * Turns an enum number into its Common.OrderType constant via OrderType.valueOf(int).
 */
package com.dradetor.protobuf;

import com.google.protobuf.Internal;

final class OrderTypeLiteMap implements Internal.EnumLiteMap {
  @Override
  public Internal.EnumLite findValueByNumber(int number) {
    return Common.OrderType.valueOf(number);
  }
}
