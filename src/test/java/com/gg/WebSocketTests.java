package com.gg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gg.websocket.WebSocket;

import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.websocket.ClientEndpointConfig;
import javax.websocket.ContainerProvider;
import javax.websocket.Endpoint;
import javax.websocket.EndpointConfig;
import javax.websocket.Session;
import javax.websocket.WebSocketContainer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.server.LocalServerPort;

@ExtendWith(OutputCaptureExtension.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class WebSocketTests {
    @LocalServerPort
    private int port;
    @Autowired
    private WebSocket webSocket;

    private final WebSocketContainer container = ContainerProvider.getWebSocketContainer();

    private Session connect(String userId, BlockingQueue<String> received) throws Exception {
        return container.connectToServer(new Endpoint() {
            @Override
            public void onOpen(Session session, EndpointConfig config) {
                session.addMessageHandler(String.class, received::add);
            }
        }, ClientEndpointConfig.Builder.create().build(), URI.create("ws://localhost:" + port + "/websocket/" + userId));
    }

    private static void awaitCount(int count) throws InterruptedException {
        for (int i = 0; i < 50 && WebSocket.getOnlineCount() != count; i++) {
            Thread.sleep(100);
        }
        assertEquals(count, WebSocket.getOnlineCount());
    }

    @Test
    void twoClientsConnectReceiveAndLeave(CapturedOutput output) throws Exception {
        BlockingQueue<String> first = new LinkedBlockingQueue<>();
        BlockingQueue<String> second = new LinkedBlockingQueue<>();
        Session one = connect("u1", first);
        awaitCount(1);
        Session two = connect("u2", second);
        awaitCount(2);
        assertTrue(output.getOut().contains("用户：u2接入，当前连接数：2"));

        one.getBasicRemote().sendText("你好");
        assertTrue(webSocket.sendMessageTo("u2", "给u2"));
        assertFalse(webSocket.sendMessageTo("nobody", "x"));
        assertEquals("给u2", second.poll(5, TimeUnit.SECONDS));
        assertTrue(webSocket.sendMessageAll("大家好"));
        assertEquals("大家好", first.poll(5, TimeUnit.SECONDS));
        assertEquals("大家好", second.poll(5, TimeUnit.SECONDS));
        assertNull(first.poll());

        one.close();
        awaitCount(1);
        assertTrue(output.getOut().contains("用户:u1,收到报文:你好"));
        two.close();
        awaitCount(0);
    }
}
