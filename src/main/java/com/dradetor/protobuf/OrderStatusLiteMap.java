/*
 * Lets protobuf look up Common.OrderStatus constants by number through OrderStatus.valueOf.
 */
package com.dradetor.protobuf;

import com.google.protobuf.Internal;

final class OrderStatusLiteMap implements Internal.EnumLiteMap {
  @Override
  public Internal.EnumLite findValueByNumber(int number) {
    return Common.OrderStatus.valueOf(number);
  }
}
