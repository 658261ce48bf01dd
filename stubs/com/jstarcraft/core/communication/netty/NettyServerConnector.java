/*
 * Stand-in for the outside transport library that no registry here serves: written from the
 * framework's callers, on Netty. Answers each request by calling the method on the target that
 * implements the requested interface.
 */
package com.jstarcraft.core.communication.netty;

import com.jstarcraft.core.communication.command.CommandManager;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NettyServerConnector {

    private final int          port;

    private final List<Object> targets;

    private EventLoopGroup     group;

    private ExecutorService    executor;

    private Channel            channel;

    public NettyServerConnector(int port, List<Object> targets) {
        this.port = port;
        this.targets = targets;
    }

    public void start() throws InterruptedException {
        group = new NioEventLoopGroup();
        // Calls run off the event loop, so a slow one does not hold back the others.
        executor = Executors.newCachedThreadPool();
        channel = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class).childHandler(new ChannelInitializer<SocketChannel>() {
            @Override
            protected void initChannel(SocketChannel socketChannel) {
                CommandManager.initPipeline(socketChannel.pipeline());
                socketChannel.pipeline().addLast(new SimpleChannelInboundHandler<CommandManager.Message>() {
                    @Override
                    protected void channelRead0(ChannelHandlerContext context, CommandManager.Message request) {
                        executor.execute(() -> context.writeAndFlush(answer(request)));
                    }
                });
            }
        }).bind(port).sync().channel();
    }

    private CommandManager.Message answer(CommandManager.Message request) {
        CommandManager.Message response = new CommandManager.Message(request.getId());
        try {
            Class<?> commandInterface = Class.forName(request.getInterfaceName(), true, NettyServerConnector.class.getClassLoader());
            Object target = targets.stream().filter(commandInterface::isInstance).findFirst()
                .orElseThrow(() -> new IllegalStateException("no target implements " + request.getInterfaceName()));
            response.setValue(commandInterface.getMethod(request.getMethodName(), request.getParameterTypes()).invoke(target, request.getArguments()));
        } catch (InvocationTargetException e) {
            response.setException(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
        } catch (Exception e) {
            response.setException(e);
        }
        return response;
    }

    public void stop() {
        channel.close().syncUninterruptibly();
        group.shutdownGracefully();
        executor.shutdown();
    }
}
