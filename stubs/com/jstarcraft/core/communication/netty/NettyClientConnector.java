/*
 * Stand-in for the outside transport library that no registry here serves: written from the
 * framework's callers, on Netty. Opens client connections and hands their answers to the
 * CommandManager.
 */
package com.jstarcraft.core.communication.netty;

import com.jstarcraft.core.communication.command.CommandManager;
import com.jstarcraft.core.communication.session.CommunicationSession;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

public class NettyClientConnector<T> {

    private final NettySessionManager sessionManager;

    private final CommandManager      commandManager;

    private EventLoopGroup            group;

    private Bootstrap                 bootstrap;

    public NettyClientConnector(NettySessionManager sessionManager, CommandManager commandManager) {
        this.sessionManager = sessionManager;
        this.commandManager = commandManager;
    }

    public void start() {
        group = new NioEventLoopGroup();
        bootstrap = new Bootstrap().group(group).channel(NioSocketChannel.class).handler(new ChannelInitializer<SocketChannel>() {
            @Override
            protected void initChannel(SocketChannel channel) {
                CommandManager.initPipeline(channel.pipeline());
                channel.pipeline().addLast(new SimpleChannelInboundHandler<CommandManager.Message>() {
                    @Override
                    protected void channelRead0(ChannelHandlerContext context, CommandManager.Message response) {
                        commandManager.receive(response);
                    }
                });
            }
        });
    }

    /**
     * Connects to address ("host:port") within wait ms and keeps the session under key.
     */
    public void open(T key, String address, int wait) {
        int colon = address.lastIndexOf(':');
        ChannelFuture future = bootstrap.connect(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
        if (!future.awaitUninterruptibly(wait) || !future.isSuccess()) {
            future.channel().close();
            throw new IllegalStateException("can not connect to " + address, future.cause());
        }
        sessionManager.attachSession(new CommunicationSession(key, future.channel()));
    }

    public void stop() {
        group.shutdownGracefully();
    }
}
