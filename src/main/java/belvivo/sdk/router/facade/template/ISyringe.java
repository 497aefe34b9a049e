package belvivo.sdk.router.facade.template;

/**
 * 生成的 *$$Router$$Autowired 注入器
 */
public interface ISyringe {
    void inject(Object target);
}
