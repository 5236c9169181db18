/*
 * Resolves a wire number to a Common.MessageType constant by delegating to its valueOf(int).
 */
package com.dradetor.protobuf;

import com.google.protobuf.Internal;

final class MessageTypeLiteMap implements Internal.EnumLiteMap {
  @Override
  public Internal.EnumLite findValueByNumber(int number) {
    return Common.MessageType.valueOf(number);
  }
}
