/*
 * Encodes any object to protobuf bytes with one shared ProtobufEncoder, built when the class loads
 * from AutoProtoEncoderDoNotUseEncoder.CONFIG. The constructor is private, so the class cannot be
 * subclassed or created outside its own body.
 */
package app.core;

import com.google.android.datatransport.runtime.AutoProtoEncoderDoNotUseEncoder;
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;

import com.google.firebase.encoders.proto.ProtobufEncoder;

/** Encodes objects to protobuf bytes. */
public abstract class ProtoEncoder {

  public abstract ClientMetrics getConfig();

  private static final ProtobufEncoder encoder =
    ProtobufEncoder.builder()
        .configureWith(AutoProtoEncoderDoNotUseEncoder.CONFIG)
        .build();

  private ProtoEncoder() {}

  /** Encodes the object to protobuf bytes. */
  public static byte[] encode(Object value) {
    return encoder.encode(value);
  }

}
