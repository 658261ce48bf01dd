/*
 * Serves as the invocation handler behind generated client proxies. The static block loads the
 * configured filters and, in remote mode, the client register agent before any handler exists.
 * Each proxied call fills the thread's InvocationContext header, picks a provider outside injvm
 * mode, and runs a StubFilterChain whose last filter performs the send. The context, header,
 * server and response travel between invoke and the chain as chain attributes. A timeout may be
 * retried up to the consumer's FailOver setting, counted on the context.
 */
package com.framework.remoting;

import com.framework.common.bytecode.Proxy;
import com.framework.common.extension.ExtensionLoader;
import com.framework.common.utils.ClassHelper;
import com.framework.common.utils.IOUtils;
import com.framework.core.InvocationContext;
import com.framework.core.ProcessorCache;
import com.framework.core.SoaBaseCode;
import com.framework.core.SoaException;
import com.framework.core.SoaHeader;
import com.framework.core.SystemEnvProperties;
import com.framework.core.filter.Filter;
import com.framework.register.ConfigKey;
import com.framework.register.RegisterAgent;
import com.framework.register.RegisterAgentManager;
import com.framework.register.ServiceInfo;
import com.framework.register.ServiceInfos;
import com.framework.register.conf.SoaRegistry;
import com.framework.remoting.conf.SoaRemoting;
import com.framework.remoting.conf.SoaRemotingFilter;
import com.framework.remoting.conf.SoaRemotingFilters;
import com.framework.remoting.filter.SendMessageFilter;
import com.framework.remoting.filter.StubFilterChain;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.Map;

import javax.xml.bind.JAXB;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RPC调用代理
 *
 */
public class BaseServiceClient implements InvocationHandler {

    private final static Logger LOGGER = LoggerFactory.getLogger(BaseServiceClient.class);

    private static final String SOA_REMOTING_CONFIG = "soa-remoting-conf.xml";
    private static final String SOA_REGISTER_CONFIG = "soa-register-conf.xml";

    //连接工厂类
    protected static ConnectionFactory connectionFactory = ExtensionLoader.getExtensionLoader(ConnectionFactory.class)
            .getExtension(RemotingConst.connectionFacotry.getValue());


    static {

        //加载配置的filter
        try (InputStream is = IOUtils.getInputStream(BaseServiceClient.class, SOA_REMOTING_CONFIG)) {
            // Each listed class is created through its no-arg constructor and appended to the
            // shared StubFilterChain filters. The whole loop sits in one try, so one failure stops
            // loading the remaining entries.
            SoaRemoting soaRemoting = JAXB.unmarshal(is, SoaRemoting.class);
            SoaRemotingFilters remotingFilters = soaRemoting.getSoaRemotingFilters();
            for (SoaRemotingFilter remotingFilter : remotingFilters.getSoaRemotingFilter()) {
                Class<?> aClass = ClassHelper.forName(remotingFilter.getRef());
                StubFilterChain.addFilter((Filter) aClass.newInstance());
                LOGGER.info("client load filter {} with path {}", remotingFilter.getName(), remotingFilter.getRef());
            }
        } catch (Exception e) {
            // Errors are only logged, so class loading still succeeds and calls run with whatever
            // filters were added before the failure.
            LOGGER.error("client load filter error", e);
        }

        //加载注册中心
        if (SystemEnvProperties.SOA_REMOTING_MODE.equals("remote")) {   //如果不是远程模式则客户端注册中心不用启动
            // The agent class named in the register config is created reflectively, installed as
            // the client agent and started; invoke relies on it for provider lookup and failover
            // config.
            try (InputStream is = IOUtils.getInputStream(BaseServiceClient.class, SOA_REGISTER_CONFIG)) {
                SoaRegistry soaRegistry = JAXB.unmarshal(is, SoaRegistry.class);
                Class<?> aClass = ClassHelper.forName(soaRegistry.getRef());
                RegisterAgentManager.setCurrentInstance(RegisterAgentManager.Type.Client, (RegisterAgent) aClass.newInstance());
                RegisterAgentManager.getClientAgent().start();
                LOGGER.info("client load registry {} with path {}", soaRegistry.getName(), soaRegistry.getRef());
            } catch (Exception e) {
                LOGGER.error("client load registry error", e);
            }
        } else {
            LOGGER.info("soa remoting mode is {},client not load registry", SystemEnvProperties.SOA_REMOTING_MODE);
        }
    }

    //服务名称
    protected String serviceName;
    //服务版本
    protected String versionName;

    /**
     * Stays null when the two-argument constructor is used; initContext copies it into the header
     * as is.
     */
    protected String group;


    protected BaseServiceClient(String serviceName, String versionName) {
        this.serviceName = serviceName;
        this.versionName = versionName;
    }

    protected BaseServiceClient(String serviceName, String versionName, String group) {
        this.serviceName = serviceName;
        this.versionName = versionName;
        this.group = group;
    }

    /**
     * Reuses a header already on the thread's context, so its other fields are kept while service,
     * method, version and group are overwritten for this call.
     */
    private void initContext(String methodName) {
        InvocationContext context = InvocationContext.Factory.getCurrentInstance();
        SoaHeader soaHeader = context.getHeader() == null ? new SoaHeader() : context.getHeader();
        soaHeader.setServiceName(serviceName);
        soaHeader.setMethodName(methodName);
        soaHeader.setVersionName(versionName);
        soaHeader.setGroup(group);
        context.setHeader(soaHeader);
    }

    /**
     * Runs in invoke's finally block, so the thread's context is cleared after every call, whether
     * it succeeds or fails.
     */
    protected void destoryContext() {
        InvocationContext.Factory.removeCurrentInstance();
    }

    /**
     * Version and group come from RemotingConst; every method called on the returned proxy reaches
     * invoke on this new handler.
     */
    public static <T> T createProxy(Class<T> t) {
        BaseServiceClient baseServiceClient = new BaseServiceClient(t.getName(), RemotingConst.version.getValue(), RemotingConst.group.getValue());
        return (T) Proxy.getProxy(t).newInstance(baseServiceClient);
    }

    public static <T> T createProxy(Class<T> t, String version, String group) {
        BaseServiceClient baseServiceClient = new BaseServiceClient(t.getName(), version, group);
        return (T) Proxy.getProxy(t).newInstance(baseServiceClient);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // The header is filled before the chain is built because the same header object is handed
        // to the filters.
        initContext(method.getName());
        InvocationContext context = InvocationContext.Factory.getCurrentInstance();

        SoaHeader soaHeader = context.getHeader();

        StubFilterChain stubFilterChain = new StubFilterChain();
        stubFilterChain.setLastFilter(new SendMessageFilter());
        stubFilterChain.setAttribute("context", context);
        stubFilterChain.setAttribute("header", soaHeader);
        stubFilterChain.setAttribute("request", args);
        if (!SystemEnvProperties.SOA_REMOTING_MODE.equals("injvm")) {
            // The provider with the fewest active calls becomes the callee.
            ServiceInfos serviceInfos = RegisterAgentManager.getClientAgent().loadMatchedServices(serviceName, versionName, false);
            // Ties go to the earliest provider in list order, so active counts 3, 1, 1 pick the
            // second entry. An empty list gives a null server, and no callee address is set.
            ServiceInfo server = serviceInfos.getServiceInfoList().stream().min(Comparator.comparingInt(info -> info.getActiveCount().get())).orElse(null);
            stubFilterChain.setAttribute("server", server);
            stubFilterChain.setAttribute("usingFBZK", serviceInfos.isUsingFBZK());
            if (server != null) {
                context.setCalleeIp(server.getHost());
                context.setCalleePort(server.getPort());
            }
        }
        // SendMessageFilter runs this action and it stores the outcome as the response attribute,
        // which invoke returns. In injvm mode the method is called directly on the local processor
        // proxy for service, version and group; otherwise it goes over a connection from the
        // factory.
        stubFilterChain.setAttribute("send.message.action", (SendMessageFilter.SendMessageAction) chain -> {
            Object result;
            if (SystemEnvProperties.SOA_REMOTING_MODE.equals("injvm")) {
                result = method.invoke(ProcessorCache.getKey(serviceName, versionName, group).getProxy(), args);
            } else {
                result = connectionFactory.getConnection().send(null, method, args);
            }
            stubFilterChain.setAttribute("response", result);
        });
        try {
            stubFilterChain.doFilter();
        } catch (SoaException e) {
            LOGGER.error(e.getMessage(), e);
            // Only timeouts can lead to a retry; every other SoaException is logged and rethrown.
            if (e.getCode().equals(SoaBaseCode.TimeOut.getCode())) {
                // usingFBZK is only set outside injvm mode, so it may be null here, which counts
                // as false.
                Boolean useFailBack = (Boolean) stubFilterChain.getAttribute("usingFBZK");
                int failoverTimes = 0;
                if (Boolean.TRUE.equals(useFailBack)) {
                    // Config is read under the service key plus ".consumer"; with no map,
                    // failoverTimes stays 0 and no retry happens.
                    String serviceKey = soaHeader.getServiceKey() + "." + "consumer";
                    Map<ConfigKey, Object> map = RegisterAgentManager.getClientAgent().getConfig(useFailBack, serviceKey);
                    if (map != null) {
                        failoverTimes = (int) map.get(ConfigKey.FailOver);
                    }

                    // Each retry adds one to the context's failure count and calls invoke again,
                    // so FailOver 2 allows at most three attempts before the timeout is rethrown.
                    int currentFailTimes = context.getFailedTimes();
                    if (currentFailTimes < failoverTimes) {
                        context.setFailedTimes(currentFailTimes + 1);
                        // 超时重试,返回重试结果
                        return invoke(proxy, method, args);
                    }
                }
            } else if (e.getCode().equals(SoaBaseCode.NotNull.getCode())) {
            }
            throw e;
        } finally {
            destoryContext();
        }

        return stubFilterChain.getAttribute("response");
    }
}
