// Stand-in for the Flutter embedding (io.flutter): carries method calls between the two sides of a channel
// (decoded values, no byte encoding).
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    void send(String channel, MethodCall call, MethodChannel.Result reply);
}
