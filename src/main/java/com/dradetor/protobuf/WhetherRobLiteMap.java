/*
 * Number lookup for Common.WhetherRob, handed straight to WhetherRob.valueOf(int).
 */
package com.dradetor.protobuf;

import com.google.protobuf.Internal;

final class WhetherRobLiteMap implements Internal.EnumLiteMap {
  @Override
  public Internal.EnumLite findValueByNumber(int number) {
    return Common.WhetherRob.valueOf(number);
  }
}
