/*
 * Runs a WebSocket server endpoint at /websocket/{userId} and keeps one instance per open
 * connection in a shared static map keyed by user id, counting distinct connected ids. onOpen
 * registers or replaces the entry for an id, and onClose removes it only while the map still
 * points at the closing instance. The send methods read sessions from the map and write text while
 * holding a lock on the target session, so concurrent writers on one session are serialized. Text
 * received from clients is only logged.
 */
package com.gg.websocket;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import javax.websocket.OnClose;
import javax.websocket.OnError;
import javax.websocket.OnMessage;
import javax.websocket.OnOpen;
import javax.websocket.Session;
import javax.websocket.server.PathParam;
import javax.websocket.server.ServerEndpoint;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
@ServerEndpoint("/websocket/{userId}")
public class WebSocket {
    private final Logger logger= LoggerFactory.getLogger(this.getClass());
    /**
     * Set in onOpen; the send paths read it from whichever instance the map holds for a user id.
     */
    private Session session;
    //当前连接数--客户端
    public static int onlineCount=0;
    //存放 每个客户端对应的WebSocket对象
    /**
     * ConcurrentHashMap(线程安全的HashMap)
     * */
    static final ConcurrentHashMap<String,WebSocket> webSocketMap=new ConcurrentHashMap<String, WebSocket>();
    /**
     * Set from the path segment in onOpen and used by onClose as the map key.
     */
    private String userId="";
    /**
     * 连接建立 调用的方法
     * */
    @OnOpen
    public void onOpen(Session session, @PathParam("userId") String userId){
        this.session = session;
        this.userId = userId;
        //同一用户重连时替换旧连接，新用户才增加连接数
        if (webSocketMap.put(userId,this) == null){
            // put returns the previous instance for this id, so two opens for id "7" leave the
            // count at 1.
            addOnlineCount();
        }
        logger.info("用户："+userId+"接入，当前连接数："+onlineCount);
    }
    /**
     * 连接关闭调用的方法
     * */
    @OnClose
    public void onClose(){
        //只移除本连接，避免同一用户的新连接被旧连接关闭时移除
        if (webSocketMap.remove(userId,this)){
            // The two-argument remove succeeds only when userId still maps to this instance, so a
            // replaced older connection closing later changes neither the map nor the count.
            subOnlineCount();
            logger.info("用户："+userId+"断开连接，当前连接数："+onlineCount);
        }
    }
    /**
     * 连接错误调用的方法
     * */
    @OnError
    public void onError(Session session, Throwable error) {
        logger.error("用户错误:"+this.userId+",原因:"+error.getMessage());
        error.printStackTrace();
    }
    /**
     * 连接服务器成功后,前端发送消息调用的方法
     * */
    @OnMessage
    public void onMessage(String message, Session session) {
        logger.info("用户:"+this.userId+",收到报文:"+message);
    }
    /**
     * java后台---》前端 发送消息
     * */
    public void sendMessage(String message) throws IOException {
        this.send(this.session,message,"basic");
    }
    /**
     * 发送信息给指定ID用户
     */
    public boolean sendMessageTo(String key, String message) throws IOException {
        // Returns false without sending when no connection is registered for key.
        WebSocket client=webSocketMap.get(key);
        if (client != null){
            Session session=client.session;
            send(session,message,"basic");
            return true;
        }else {
            return false;
        }
    }
    /**
     * 群发信息
     * */
    public boolean sendMessageAll(String message) throws IOException {
        if (webSocketMap.isEmpty()){
            return false;
        }
        // The map's iterator is weakly consistent, so connections opened or closed during the loop
        // may or may not be reached.
        Iterator<WebSocket> clients=webSocketMap.values().iterator();
        WebSocket client;
        // Holds only the last IOException; it is rethrown after the loop so every client is still
        // tried first.
        IOException failure = null;
        while (clients.hasNext()){
            client=clients.next();
            Session session=client.session;
            //一个客户端发送失败不影响其余客户端
            try {
                this.send(session,message,"basic");
            } catch (IOException e) {
                failure = e;
            }
        }
        if (failure != null) throw failure;
        return true;
    }
    /**
     *
     * @param session 用户会话
     * @param message 消息
     * @param type asyn异步发送  basic 普通发送
     */
    public void send(Session session,String message,String type) throws IOException {
        /**
         * 单线程写入或少量写入的场景,建议使用blocking发送消息,特别是在要求时序的场景,大批量、高并发的场景建议使用async发送消息.
         * */
        synchronized (session){
            // Any type other than exactly "asyn" uses the blocking remote; the async call returns
            // without waiting for delivery.
            if("asyn".equals(type)){
                session.getAsyncRemote().sendText(message);
            }else {
                session.getBasicRemote().sendText(message);
            }
        }
    }
    public static synchronized int getOnlineCount(){
        return onlineCount;
    }
    /**
     * Static synchronized methods lock on the class object, so concurrent opens and closes cannot
     * lose an update.
     */
    public static synchronized void addOnlineCount(){
        WebSocket.onlineCount++;
    }
    public static synchronized void subOnlineCount(){
        WebSocket.onlineCount--;
    }
}
