#!/usr/bin/env python3
"""Writes src/main/java/app/di/Components.java: the app-wide graph (modules and app/di2 factories, written
below as text) and, for each accessor of AppComponent, StreamingViewInjector and PushServiceInjector, the
constructor calls read from the project's classes (primary constructors, imports), the way Dagger would.
Types the modules make are taken from the app-wide providers; an interface with one implementing class is
made from that class. Prints the accessors it could not provide and why (missing classes).
Run from the repository root: python3 tools/di-graph.py"""
import os, re, json, sys, collections
BASE=os.getcwd()
ROOT=os.path.join(BASE,'src/main/java')
left=set(l.split()[0] for l in open(os.path.join(BASE,'left-out.txt')) if l.strip() and not l.startswith('#'))
classes={}  # fqcn -> dict
def balanced(s,i):
    # s[i]=='(' ; return index after matching ')'
    d=0
    for j in range(i,len(s)):
        c=s[j]
        if c in '([<{': 
            if c=='(' : d+=1
        if c=='(' and False: pass
        if c==')':
            d-=1
            if d==0: return j+1
    return -1
def split_top(s):
    out=[];d=0;cur=''
    for c in s:
        if c in '(<[{': d+=1
        elif c in ')>]}': d-=1
        if c==',' and d==0: out.append(cur);cur=''
        else: cur+=c
    if cur.strip(): out.append(cur)
    return out
for dp,dn,fn in os.walk(ROOT):
    for f in fn:
        if not (f.endswith('.kt') or f.endswith('.java')): continue
        p=os.path.join(dp,f); rel=os.path.relpath(p,ROOT)
        src=open(p,encoding='utf-8',errors='replace').read()
        m=re.search(r'^package\s+([\w.]+)',src,re.M); pkg=m.group(1) if m else ''
        imports={}
        for im in re.finditer(r'^import\s+([\w.]+)(?:\s+as\s+(\w+))?\s*;?',src,re.M):
            full=im.group(1); alias=im.group(2) or full.split('.')[-1]; imports[alias]=full
        java=f.endswith('.java')
        if not java:
            for m in re.finditer(r'^((?:(?:public|internal|private|open|abstract|sealed|data|inner|annotation|enum|fun)\s+)*)(class|interface|object)\s+(\w+)',src,re.M):
                mods,kind,name=m.group(1),m.group(2),m.group(3)
                if 'fun' in mods.split(): kind='interface'
                if 'abstract' in mods.split() or 'sealed' in mods.split(): kind='abstract' if kind=='class' else kind
                rest=src[m.end():m.end()+4000]
                params=None
                mm=re.match(r'\s*(<[^>]*(?:<[^>]*>[^>]*)*>)?\s*((?:@\w+(?:\([^)]*\))?\s*)*(?:(?:private|internal|public|protected)\s+)?(?:@\w+\s*)*constructor\s*)?\(',rest)
                supers=''
                if mm and kind in('class','abstract'):
                    st=mm.end()-1; en=balanced(rest,st)
                    body=rest[st+1:en-1]
                    params=[]
                    for prm in split_top(body):
                        prm=re.sub(r'@\w+(\([^)]*\))?','',prm).strip()
                        if not prm: continue
                        q=re.match(r'(?:(?:private|internal|public|protected|override|open)\s+)*(?:(?:val|var)\s+)?(?:vararg\s+)?(\w+)\s*:\s*(.+?)(\s*=.*)?$',prm,re.S)
                        if q: params.append((q.group(1),q.group(2).strip(),bool(q.group(3))))
                        else: params.append(('?',prm,False))
                    after=rest[en:en+600]
                    sm=re.match(r'\s*:\s*([^{\n]*(?:\n\s+[^{\n]*)*)',after)
                    supers=sm.group(1) if sm else ''
                elif kind in ('class','abstract'):
                    params=[]  # no primary ctor
                    sm=re.match(r'\s*(<[^{]*?>)?\s*:\s*([^{\n]*)',rest)
                    supers=sm.group(2) if sm else ''
                else:
                    sm=re.match(r'\s*(<[^{]*?>)?\s*:\s*([^{\n]*)',rest)
                    supers=sm.group(2) if sm else ''
                if rel in left and not classes.get(pkg+'.'+name,{'left':True})['left']: continue  # a left-out duplicate of a class in the build
                classes[pkg+'.'+name]=dict(kind=kind,params=params,file=rel,pkg=pkg,imports=imports,left=rel in left,supers=supers,internal='internal' in mods.split(),java=False)
        else:
            for m in re.finditer(r'^(?:public\s+)?((?:final|abstract|static)\s+)*(class|interface|enum)\s+(\w+)([^{]*)\{',src,re.M):
                kind=m.group(2); name=m.group(3)
                if m.group(1) and 'abstract' in m.group(1): kind='abstract'
                cm=re.search(r'public\s+'+name+r'\s*\(([^)]*)\)',src)
                params=None
                if cm:
                    params=[]
                    for prm in split_top(cm.group(1)):
                        prm=re.sub(r'@\w+','',prm).strip()
                        if not prm: continue
                        t,n=prm.rsplit(None,1); params.append((n,t,False))
                elif kind=='class': params=[]
                classes[pkg+'.'+name]=dict(kind=kind,params=params,file=rel,pkg=pkg,imports=imports,left=rel in left,supers=m.group(4),internal=False,java=True)

JOINS=set()
C=classes
ROOT=os.path.join(BASE,'src/main/java')+'/'
A='appComponentImpl.'
APP={ # fqcn -> app-level provider field
'android.content.Context':'contextProvider','android.app.Application':'applicationProvider',
'app.core2.AppServiceModule':'appServiceModuleProvider','app.network.RemoteComponent':'remoteComponentProvider',
'app.event.EventHub':'eventHubProvider','app.event.EventListener':'eventListenerProvider','app.event.EventSubscriber':'eventSubscriberProvider',
'app.settings2.AppSettingsLocal':'appSettingsLocalProvider','gis.GisLocalSource':'gisLocalSourceProvider','command.repo.CommandDataSource':'commandDataSourceProvider',
'app.notification.migration.NotificationMigrationLocalSource':'notificationMigrationLocalSourceProvider','app.item.repository.ItemLocal':'itemLocalProvider',
'app.notification2.NotificationLocalSource':'notificationLocalSourceProvider','app.expiration.ExpirationLocalSource':'expirationLocalSourceProvider',
'app.geofence.GeoFenceDao':'geoFenceDaoProvider','app.datasource.LocationDataSource':'locationDataSourceProvider','app.report.ReportStorage':'reportStorageProvider',
'app.session2.SessionContract':'sessionContractProvider','app.messages2.UserMessagesLocal':'userMessagesLocalProvider','app.whatsnew.model.WhatsNewLocal':'whatsNewLocalProvider',
'app.monitor.MonitoringRemote':'monitoringRemoteProvider','command.repo.CommandRemoteSource':'commandRemoteSourceProvider','app.events.EventsRemote':'eventsRemoteProvider',
'app.expiration.ExpirationRemoteSource':'expirationRemoteSourceProvider','app.geofence.GeoFenceApi':'geoFenceApiProvider','app.gis.GapDataSource':'gapDataSourceProvider',
'app.history.HistoryRemote':'historyRemoteProvider','app.item.repository.ItemRemote':'itemRemoteProvider','app.notification2.NotificationRemoteSource':'notificationRemoteSourceProvider',
'app.report.ReportRemote':'reportRemoteProvider','app.session2.SessionRemoteSource':'sessionRemoteSourceProvider','app.password.UserRemoteSource':'userRemoteSourceProvider',
'video.VideoRemoteDataSource':'videoRemoteDataSourceProvider',
'app.api.AnalyticsTracker':'analyticsTrackerProvider','app.api.SettingsStore':'settingsStoreProvider','app.api.SessionStore':'sessionStoreProvider',
'app.api.UnitListUpdater':'unitListUpdaterProvider','app.api.UnitDataSource':'unitDataSourceProvider','app.api.PositionRepository':'positionRepositoryProvider',
'app.api.ExpirationRepository':'expirationRepositoryProvider','app.api.LocalStorageRepository':'localStorageRepositoryProvider','app.api.GeoFenceRepository':'geoFenceRepositoryProvider',
'app.api.GeocodingService':'geocodingServiceProvider','app.api.UnitEventRepository':'unitEventRepositoryProvider','app.api.UnitRepository':'unitRepositoryProvider',
'app.updater.PeriodicWorker':'periodicWorkerProvider','app.api.GroupRepository':'groupRepositoryProvider','app.api.LocationProvider':'locationProviderProvider',
'app.api.SyncState':'syncStateProvider','app.api.NotificationRepository':'notificationRepositoryProvider','app.api.ReportRepository':'reportRepositoryProvider',
'app.api.StreamSettingsRepository':'streamSettingsRepositoryProvider','app.api.UserMessageRepository':'userMessageRepositoryProvider','app.api.CommandSender':'commandSenderProvider',
'app.api.VideoRepository':'videoRepositoryProvider','app.api.StringArrayProvider':'stringArrayProviderProvider',
}
BIND={k:A+v+'.get()' for k,v in APP.items()}
BIND.update({
'app.appupdate.ScreenRouter':'ThemeFactory.provideNavigator(navigationArgs)',
'app.appupdate.IntentNavigator':'LocaleFactory.provideIntentNavigator(navigationArgs)',
'android.app.Activity':'activityModule.getActivity()',
'app.api.AccountRepository':'activityModule.provideActivityHelper(activityModule.getActivity())',
})
SPECIAL={'app.velrator.VelraTorViewModel':('activityModule.provideUnitsController',['app.event.EventSubscriber','app.interactor.ItemListInteractor','app.interactor.GetSessionSettings'])}
KDEF={'String','Int','Long','Boolean','List','Map','Set','Double','Float','Any','Unit','MutableList','Array','LongArray','IntArray','Function0','Function1'}
def resolve(simple, ctx):
    simple=simple.strip()
    simple=re.sub(r'\?$','',simple)
    base=re.sub(r'<.*$','',simple).strip()
    if '.' in base and base in C: return base
    if '->' in simple or '(' in simple: return None
    imps=ctx['imports']
    if base in imps: return imps[base]
    cand=ctx['pkg']+'.'+base
    if cand in C: return cand
    if base in KDEF: return None
    return ctx['pkg']+'.'+base  # assumed same package (missing)
impl_index=collections.defaultdict(list)
for fq,c in C.items():
    for s in re.split(r',',c.get('supers') or ''):
        s=re.sub(r'\(.*','',s).strip(); s=re.sub(r'<.*','',s).strip()
        if not s: continue
        r=resolve(s,c)
        if r: impl_index[r].append(fq)
methods=collections.OrderedDict(); unresolved=collections.defaultdict(set); names={}
def mname(fq):
    if fq in names: return names[fq]
    s=fq.split('.')[-1]; n=s[0].lower()+s[1:]
    used=set(names.values())
    if n in used: n=n+'_'+fq.split('.')[-2] if len(fq.split('.'))>1 else n+'2'
    names[fq]=n; return n
def expr(fq, path):
    if fq in BIND: return BIND[fq]
    if fq in SPECIAL:
        m,deps=SPECIAL[fq]; return m+'('+', '.join(expr(d,path+[fq]) for d in deps)+')'
    c=C.get(fq)
    if c is None:
        unresolved[fq].add('missing class (needed by '+path[-1]+')'); return None
    if c['kind']=='object': return fq+'.INSTANCE'
    if fq in IMPL: return expr(IMPL[fq], path)
    if c['kind'] in ('interface','abstract','enum'):
        imps=[i for i in impl_index.get(fq,[]) if C[i]['kind']=='class']
        if len(imps)==1:
            JOINS.add((fq,imps[0]))
            return expr(imps[0], path)
        unresolved[fq].add('%s %s with %d implementations %s (needed by %s)'%(c['kind'],'(left out)' if c['left'] else '',len(imps),imps[:4],path[-1])); return None
    if c['params'] is None: unresolved[fq].add('no ctor parsed'); return None
    if fq in path: unresolved[fq].add('cycle'); return None
    n=mname(fq)
    if fq not in methods:
        methods[fq]=None
        args=[]; ok=True
        for (pn,pt,dflt) in c['params']:
            r=resolve(pt,c)
            if r is None:
                unresolved[fq].add('param %s: %s not injectable'%(pn,pt)); ok=False; args.append(None); continue
            e=expr(r,path+[fq])
            if e is None: ok=False
            args.append(e)
        methods[fq]=(args,ok)
    return n+'()'
# classes whose dependencies are set on fields that nothing else sets
FIELDS={'app.auth.interactor.SetActiveAccount':[('accountRepository','app.api.AccountRepository')]}
IMPL={'app.bindings.TemplatesView':'app.bindings.TemplatesPresenter'}
# joins of scrambled names for the same thing
for alias in ['base.IntentNavigator','presentation.IntentNavigator']:
    BIND[alias]=BIND['app.appupdate.IntentNavigator']
BIND['app.appupdate.AppNavigator']=BIND['app.appupdate.ScreenRouter']
ACT_ONLY={'app.appupdate.ScreenRouter','app.appupdate.IntentNavigator','android.app.Activity','app.api.AccountRepository','base.IntentNavigator','presentation.IntentNavigator','app.appupdate.AppNavigator'}
INJ={ # target -> fields (name, simple type)
'app.mapsettings.MapSettingsController':[('mapSettingsViewModel',None)],
'app.unitedit.UnitEditController':[('viewModel',None),('isNeedToShowIconPromo',None),('setDoNotShowIconTooltip',None)],
'app.visibility.ContentVisibilityController':[('viewModel',None)],
'app.settings.infosection.InfoSectionController':[('infoSectionsViewModel',None)],
'app.account.login.SingleLoginController':[('singleLoginViewModel',None)],
'app.navigation.NavigationAppsBottomSheet':[('appSettingsLocal',None)],
'com.jalberix.bravaro.presentation.support.views.AddressTextView':[('addressTextViewPresenter',None)],
'app.ui.unitcard.UnitCardConfigurationController':[('analyticsPostEvent',None)],
'app.timeline.PelveToFragment':[('getStreamLinkFromDevice',None)],
'groups.ItemViewHolder':[('unitInitialization',None),('unitCardViewModel',None)],
'app.geofences.GeofenceViewHolder':[('analyticsPostEvent',None)],
'geofence2.GeofenceListAdapter':[('analyticsPostEvent',None)],
# unitListPresenter: two classes implement it; UnitsFragment hands the adapter its own presenter right after making it
'app.units.UnitsListAdapter':[('sessionStore',None),('unitInitialization',None),('unitCardViewModel',None)],
'com.jalberix.bravaro.presentation.support.views.streaming.StreamingView':[('getStreamLinkFromDevice',None),('analyticsPostEvent',None)],
'com.jalberix.bravaro.presentation.support.views.streaming.StreamingViewFullScreen':[('getStreamLinkFromDevice',None),('analyticsPostEvent',None)],
'com.jalberix.bravaro.pushes.FirebasePushService':[('pushPresenter',None)],
'com.jalberix.bravaro.pushes.HuaweiPushService':[('pushPresenter',None)],
'commonlogin.CommonLoginController':[('accountListViewModel','app.accountlist.AccountListViewModel')],
'app.accounts.SplashFragment':[('startupViewModel','app.accounts.StartupViewModel')],
}
def fieldtype(target,fname):
    c=C.get(target)
    if not c: return None
    src=open(ROOT+c['file']).read()
    m=re.search(r'lateinit var '+fname+r'\s*:\s*([\w.]+)',src)
    return resolve(m.group(1),c) if m else None
def javatype(fq): return fq
ROOTFQ={}
def mname(fq):
    if fq in names: return names[fq]
    s=fq.split('.')[-1]; n=s[0].lower()+s[1:]
    used=set(names.values())
    if n in used or (n in ROOTFQ and ROOTFQ[n]!=fq): n=n+'_'+fq.split('.')[-2].replace('.','_')
    names[fq]=n; return n
def gen(roots, bind, header):
    global BIND, methods, unresolved, names
    saved=BIND; BIND=bind; ROOTFQ.clear(); ROOTFQ.update({r[1]:r[2] for r in roots if r[0]!='inject'}); methods=collections.OrderedDict(); unresolved=collections.defaultdict(set); names={}
    overrides=[]; skipped=[]
    for kind,name,fq,arg in roots:
        if kind=='inject':
            target=fq; lines=[]; ok=True
            for fname,ft in INJ.get(target,[]):
                t=ft or fieldtype(target,fname)
                if t is None: unresolved[target].add('field '+fname+' type?'); ok=False; continue
                e=expr(t,[target+'.'+fname]); 
                if e is None: ok=False
                lines.append('      instance.%s = %s;'%(fname,e))
            if target not in C and target not in INJ: unresolved[target].add('missing class (inject target of %s)'%name); ok=False
            if target not in INJ and target in C: unresolved[target].add('no injected fields known'); 
            overrides.append((ok,'    @Override\n    public void %s(%s instance) {\n%s\n    }\n'%(name,target,'\n'.join(lines))))
            if not ok: skipped.append(name)
        else:
            e=expr(fq,['%s.%s'%(header,name)])
            jn=name if kind=='fun' else 'get'+name[0].upper()+name[1:]
            overrides.append((e is not None and all_ok(fq),'    @Override\n    public %s %s() {\n      return %s;\n    }\n'%(fq,jn,e)))
            if not overrides[-1][0]: skipped.append(name)
    # transitive ok
    deps={fq:[d for d in re.findall(r'(\w+)\(\)',' '.join(a for a in v[0] if a)) ] for fq,v in methods.items() if v}
    inv={n:fq for fq,n in names.items()}
    changed=True
    okm={fq:(v is not None and v[1]) for fq,v in methods.items()}
    while changed:
        changed=False
        for fq in okm:
            if okm[fq] and any(d in inv and not okm.get(inv[d],True) for d in deps.get(fq,[])):
                okm[fq]=False; changed=True
    for fq in okm:
        if methods[fq]: methods[fq]=(methods[fq][0],okm[fq])
    newo=[]
    for ok,text in overrides:
        calls=re.findall(r'(\w+)\(\)',text)
        ok2=ok and not any(c in inv and not okm.get(inv[c],True) for c in calls)
        newo.append((ok2,text))
        if ok and not ok2:
            skipped.append(re.search(r'public \S+ (\w+)\(',text).group(1))
    overrides=newo
    # an accessor named like its own private provider: the accessor makes the instance itself
    inlined=set()
    newo=[]
    for ok,text in overrides:
        m=re.search(r'public (\S+) (\w+)\(\) \{\n      return (\w+)\(\);',text)
        if m and m.group(2)==m.group(3) and m.group(1) in methods and methods[m.group(1)]:
            fq=m.group(1); inlined.add(fq)
            text=text.replace('return %s();'%m.group(3),'return new %s(%s);'%(fq,', '.join(str(a) for a in methods[fq][0])))
        newo.append((ok,text))
    overrides=newo
    # private methods
    priv=[]
    for fq,v in methods.items():
        if v is None or fq in inlined: continue
        args,ok=v
        if not ok: continue
        if fq in FIELDS:
            sets=''.join('      instance.%s = %s;\n'%(f,expr(t,[fq])) for f,t in FIELDS[fq])
            priv.append('    private %s %s() {\n      %s instance = new %s(%s);\n%s      return instance;\n    }\n'%(fq,names[fq],fq,fq,', '.join(args),sets))
            continue
        priv.append('    private %s %s() {\n      return new %s(%s);\n    }\n'%(fq,names[fq],fq,', '.join(args)))
    BIND=saved
    return overrides,priv,skipped,{k:sorted(v) for k,v in unresolved.items()}
def all_ok(fq, seen=None):
    seen=seen or set()
    if fq in seen: return True
    seen.add(fq)
    if fq in methods:
        v=methods[fq]; return v is not None and v[1]
    return True
src=open(ROOT+'app/di/AppComponent.kt').read()
ctx={'imports':{},'pkg':'app.di'}
for im in re.finditer(r'^import\s+([\w.]+)(?:\s+as\s+(\w+))?',src,re.M): ctx['imports'][im.group(2) or im.group(1).split('.')[-1]]=im.group(1)
def roots_of(text,ctx):
    r=[]
    for m in re.finditer(r'^\s+(fun|val)\s+(\w+)(\(([^)]*)\))?[ \t]*(?::[ \t]*([\w.]+))?',text,re.M):
        kind,name,_,arg,ret=m.groups()
        if name in('build','withStorageModule','withNetworkModule'): continue
        if ret: r.append((kind,name,resolve(ret,ctx),None))
        elif arg: r.append(('inject',name,resolve(arg.split(':')[1].strip(),ctx),None))
    return r
act=roots_of(src.split('interface Builder')[0],ctx)
appbind={k:v for k,v in BIND.items() if k not in ACT_ONLY}
def roots_file(path):
    t=open(ROOT+path).read(); cx={'imports':{},'pkg':'app.di'}
    for im in re.finditer(r'^import\s+([\w.]+)(?:\s+as\s+(\w+))?',t,re.M): cx['imports'][im.group(2) or im.group(1).split('.')[-1]]=im.group(1)
    t=re.sub(r'interface Factory \{[^}]*\}','',t)
    return roots_of(t,cx)

d=dict(act=gen(act,BIND,'AppComponent'),view=gen(roots_file('app/di/StreamingViewInjector.kt'),appbind,'StreamingViewInjector'),push=gen(roots_file('app/di/PushServiceInjector.kt'),appbind,'PushServiceInjector'))
def body(k):
    o,p,s,u=d[k]
    return ''.join(t+'\n' for t in p)+''.join(t+'\n' for ok,t in o if ok)
def ind(t): return t.rstrip('\n')+'\n'
head='''package app.di;

import android.app.Application;
import android.content.Context;

import app.core2.AppServiceModule;
import app.di2.ActivityModule;
import app.di2.AuthFactory;
import app.di2.CacheFactory;
import app.di2.ClientFactory;
import app.di2.ClientProviderFactory;
import app.di2.CodecFactory;
import app.di2.ComponentFactory;
import app.di2.ConfigProviderFactory;
import app.di2.ContextModule;
import app.di2.ContextProviderFactory;
import app.di2.ConverterFactory;
import app.di2.DataSourceModule;
import app.di2.DatabaseFactory;
import app.di2.EventModule;
import app.di2.ExecutorFactory;
import app.di2.FormatterFactory;
import app.di2.HttpFactory;
import app.di2.ImageLoaderFactory;
import app.di2.InteractorFactory;
import app.di2.LocaleFactory;
import app.di2.LoggerFactory;
import app.di2.ManagerFactory;
import app.di2.MapperFactory;
import app.di2.NavigationArgs;
import app.di2.NotifierFactory;
import app.di2.ObserverFactory;
import app.di2.ParserFactory;
import app.di2.ParserProviderFactory;
import app.di2.PreferencesFactory;
import app.di2.PresenterFactory;
import app.di2.ReaderFactory;
import app.di2.ReceiverFactory;
import app.di2.RepositoryFactory;
import app.di2.RepositoryModule;
import app.di2.ResolverFactory;
import app.di2.RouterFactory;
import app.di2.ScheduleFactory;
import app.di2.SessionFactory;
import app.di2.StorageFactory;
import app.di2.StorageProviderFactory;
import app.di2.SyncFactory;
import app.di2.TaskFactory;
import app.di2.ThemeFactory;
import app.di2.ValidatorFactory;
import app.di2.ViewModelFactory;
import app.init.AnalyticsInitializer;
import app.init.ApiConfigInitializer;
import app.init.FeatureFlagInitializer;
import app.init.Initializer;
import app.init.InitializerSet;

import com.google.common.collect.ImmutableSet;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dependency graph of the application: the app-wide component, the activity-scoped
 * component and the member injectors for views and push services.
 */
public final class Components {
  public static Builder builder() {
    return new Builder();
  }

  private static <T> Provider<T> single(Provider<T> provider) {
    return DoubleCheck.provider(provider);
  }

  public static final class Builder {
    private ContextModule contextModule;

    private EventModule eventModule;

    private RepositoryModule repositoryModule;

    private DataSourceModule dataSourceModule;

    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    public ComponentProvider build() {
      Preconditions.checkBuilderRequirement(contextModule, ContextModule.class);
      if (eventModule == null) {
        this.eventModule = new EventModule();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      if (dataSourceModule == null) {
        this.dataSourceModule = new DataSourceModule();
      }
      return new AppComponentImpl(contextModule, eventModule, repositoryModule, dataSourceModule);
    }

    private Builder() {
    }
  }

  private static final class AppComponentImpl implements ComponentProvider {
'''
fields=[('Context','context'),('Application','application'),('AppServiceModule','appServiceModule'),('app.network.RemoteComponent','remoteComponent'),
('app.event.EventHub','eventHub'),('app.event.EventListener','eventListener'),('app.event.EventSubscriber','eventSubscriber'),
('app.settings2.AppSettingsLocal','appSettingsLocal'),('gis.GisLocalSource','gisLocalSource'),('command.repo.CommandDataSource','commandDataSource'),
('app.notification.migration.NotificationMigrationLocalSource','notificationMigrationLocalSource'),('app.item.repository.ItemLocal','itemLocal'),
('app.notification2.NotificationLocalSource','notificationLocalSource'),('app.expiration.ExpirationLocalSource','expirationLocalSource'),
('app.geofence.GeoFenceDao','geoFenceDao'),('app.datasource.LocationDataSource','locationDataSource'),('app.report.ReportStorage','reportStorage'),
('app.session2.SessionContract','sessionContract'),('app.messages2.UserMessagesLocal','userMessagesLocal'),('app.whatsnew.model.WhatsNewLocal','whatsNewLocal'),
('app.monitor.MonitoringRemote','monitoringRemote'),('command.repo.CommandRemoteSource','commandRemoteSource'),('app.events.EventsRemote','eventsRemote'),
('app.expiration.ExpirationRemoteSource','expirationRemoteSource'),('app.geofence.GeoFenceApi','geoFenceApi'),('app.gis.GapDataSource','gapDataSource'),
('app.history.HistoryRemote','historyRemote'),('app.item.repository.ItemRemote','itemRemote'),('app.notification2.NotificationRemoteSource','notificationRemoteSource'),
('app.report.ReportRemote','reportRemote'),('app.session2.SessionRemoteSource','sessionRemoteSource'),('app.password.UserRemoteSource','userRemoteSource'),
('video.VideoRemoteDataSource','videoRemoteDataSource'),
('app.api.AnalyticsTracker','analyticsTracker'),('app.api.SettingsStore','settingsStore'),('app.api.SessionStore','sessionStore'),
('app.api.UnitListUpdater','unitListUpdater'),('app.api.UnitDataSource','unitDataSource'),('app.api.PositionRepository','positionRepository'),
('app.api.ExpirationRepository','expirationRepository'),('app.api.LocalStorageRepository','localStorageRepository'),('app.api.GeoFenceRepository','geoFenceRepository'),
('app.api.GeocodingService','geocodingService'),('app.api.UnitEventRepository','unitEventRepository'),('app.api.UnitRepository','unitRepository'),
('app.updater.PeriodicWorker','periodicWorker'),('app.api.GroupRepository','groupRepository'),('app.api.LocationProvider','locationProvider'),
('app.api.SyncState','syncState'),('app.api.NotificationRepository','notificationRepository'),('app.api.ReportRepository','reportRepository'),
('app.api.StreamSettingsRepository','streamSettingsRepository'),('app.api.UserMessageRepository','userMessageRepository'),('app.api.CommandSender','commandSender'),
('app.api.VideoRepository','videoRepository'),('app.api.StringArrayProvider','stringArrayProvider')]
app=''.join('    private Provider<%s> %sProvider;\n\n'%(t,n) for t,n in fields)
app+='''    private final AppComponentImpl appComponentImpl = this;

    private AnalyticsInitializer createPlayerHelper() {
      return new AnalyticsInitializer(analyticsTrackerProvider.get());
    }

    private void initialize(ContextModule contextModule, EventModule eventModule,
        RepositoryModule repositoryModule, DataSourceModule dataSourceModule) {
      this.contextProvider = contextModule::getContext;
      this.applicationProvider = contextModule::getApplication;
      this.appServiceModuleProvider = single(ContextProviderFactory.create(dataSourceModule, contextProvider::get));
      this.remoteComponentProvider = single(dataSourceModule::createRemoteComponent);
      this.eventHubProvider = single(DatabaseFactory.create(eventModule));
      this.eventListenerProvider = single(RepositoryFactory.create(eventModule, eventHubProvider));
      this.eventSubscriberProvider = single(MapperFactory.create(eventModule, eventHubProvider));
      this.appSettingsLocalProvider = single(ParserFactory.create(dataSourceModule, appServiceModuleProvider));
      this.gisLocalSourceProvider = single(CacheFactory.create(dataSourceModule, appServiceModuleProvider));
      this.commandDataSourceProvider = single(ClientFactory.create(dataSourceModule, appServiceModuleProvider));
      this.notificationMigrationLocalSourceProvider = single(ClientProviderFactory.create(dataSourceModule, appServiceModuleProvider::get));
      this.itemLocalProvider = single(CodecFactory.create(dataSourceModule, appServiceModuleProvider));
      this.notificationLocalSourceProvider = single(ConfigProviderFactory.create(dataSourceModule, appServiceModuleProvider::get));
      this.expirationLocalSourceProvider = single(ConverterFactory.create(dataSourceModule, appServiceModuleProvider));
      this.geoFenceDaoProvider = single(PreferencesFactory.create(dataSourceModule, appServiceModuleProvider));
      this.locationDataSourceProvider = single(StorageProviderFactory.create(dataSourceModule, appServiceModuleProvider::get));
      this.reportStorageProvider = single(() -> dataSourceModule.provideReportsLocal(appServiceModuleProvider.get()));
      this.sessionContractProvider = single(() -> dataSourceModule.provideSessionLocal(appServiceModuleProvider.get()));
      this.userMessagesLocalProvider = single(() -> dataSourceModule.provideUserMessagesLocal(appServiceModuleProvider.get()));
      this.whatsNewLocalProvider = single(() -> dataSourceModule.provideWhatsNewLocal(appServiceModuleProvider.get()));
      this.monitoringRemoteProvider = single(StorageFactory.create(dataSourceModule, remoteComponentProvider));
      this.commandRemoteSourceProvider = single(HttpFactory.create(dataSourceModule, remoteComponentProvider, sessionContractProvider));
      this.eventsRemoteProvider = single(AuthFactory.create(dataSourceModule, remoteComponentProvider));
      this.expirationRemoteSourceProvider = single(ExecutorFactory.create(dataSourceModule, remoteComponentProvider));
      this.geoFenceApiProvider = single(ImageLoaderFactory.create(dataSourceModule, remoteComponentProvider));
      this.gapDataSourceProvider = single(ReceiverFactory.create(dataSourceModule, remoteComponentProvider));
      this.historyRemoteProvider = single(ValidatorFactory.create(dataSourceModule, remoteComponentProvider));
      this.itemRemoteProvider = single(FormatterFactory.create(dataSourceModule, remoteComponentProvider));
      this.notificationRemoteSourceProvider = single(ParserProviderFactory.create(dataSourceModule, remoteComponentProvider::get));
      this.reportRemoteProvider = single(() -> dataSourceModule.provideReportsRemote(remoteComponentProvider.get()));
      this.sessionRemoteSourceProvider = single(() -> dataSourceModule.provideSessionRemote(remoteComponentProvider.get()));
      this.userRemoteSourceProvider = single(() -> dataSourceModule.provideUserRemote(remoteComponentProvider.get()));
      this.videoRemoteDataSourceProvider = single(() -> dataSourceModule.provideVideoRemote(remoteComponentProvider.get()));
      this.analyticsTrackerProvider = single(ViewModelFactory.create(repositoryModule, contextProvider, sessionContractProvider, appSettingsLocalProvider));
      this.settingsStoreProvider = single(TaskFactory.create(repositoryModule, appSettingsLocalProvider));
      this.sessionStoreProvider = single(ManagerFactory.create(repositoryModule, sessionContractProvider, sessionRemoteSourceProvider, itemRemoteProvider, itemLocalProvider, appSettingsLocalProvider, gisLocalSourceProvider, geoFenceDaoProvider, reportStorageProvider, eventListenerProvider, geoFenceApiProvider, contextProvider));
      this.unitListUpdaterProvider = single(ComponentFactory.create(repositoryModule, monitoringRemoteProvider::get, itemLocalProvider::get, itemRemoteProvider::get, sessionContractProvider::get, appSettingsLocalProvider::get, sessionRemoteSourceProvider::get, userMessagesLocalProvider::get, notificationRemoteSourceProvider::get, geoFenceDaoProvider::get, eventListenerProvider::get, analyticsTrackerProvider::get));
      this.unitDataSourceProvider = single(ResolverFactory.create(repositoryModule, commandRemoteSourceProvider::get, commandDataSourceProvider::get, sessionContractProvider::get));
      this.positionRepositoryProvider = single(PresenterFactory.create(repositoryModule, eventsRemoteProvider::get, monitoringRemoteProvider::get, itemRemoteProvider::get, itemLocalProvider::get, sessionContractProvider::get));
      this.expirationRepositoryProvider = single(InteractorFactory.create(repositoryModule, sessionContractProvider::get, appSettingsLocalProvider::get, expirationLocalSourceProvider::get, expirationRemoteSourceProvider::get, eventListenerProvider::get));
      this.localStorageRepositoryProvider = single(ReaderFactory.create(repositoryModule, contextProvider::get));
      this.geoFenceRepositoryProvider = single(() -> repositoryModule.provideGeoFenceRepository(sessionContractProvider.get(), eventListenerProvider.get(), geoFenceApiProvider.get(), geoFenceDaoProvider.get()));
      this.geocodingServiceProvider = single(() -> repositoryModule.provideGisRepository(gisLocalSourceProvider.get(), gapDataSourceProvider.get(), sessionContractProvider.get(), eventListenerProvider.get()));
      this.unitEventRepositoryProvider = single(() -> repositoryModule.provideHistoryRepository(eventsRemoteProvider.get(), historyRemoteProvider.get(), itemLocalProvider.get(), sessionContractProvider.get(), appSettingsLocalProvider.get()));
      this.unitRepositoryProvider = single(() -> repositoryModule.provideItemRepository(itemLocalProvider.get(), itemRemoteProvider.get(), sessionContractProvider.get(), eventListenerProvider.get()));
      this.periodicWorkerProvider = single(SessionFactory.create(repositoryModule));
      this.groupRepositoryProvider = single(() -> repositoryModule.provideSyncRepository(periodicWorkerProvider.get(), sessionContractProvider.get(), userMessagesLocalProvider.get(), sessionRemoteSourceProvider.get(), appSettingsLocalProvider.get(), itemLocalProvider.get(), itemRemoteProvider.get(), monitoringRemoteProvider.get(), eventListenerProvider.get(), geoFenceDaoProvider.get(), geoFenceApiProvider.get(), notificationLocalSourceProvider.get(), analyticsTrackerProvider.get()));
      this.locationProviderProvider = single(() -> repositoryModule.provideLocationRepository(locationDataSourceProvider.get(), eventListenerProvider.get()));
      this.syncStateProvider = single(() -> repositoryModule.provideMigrationRepository(notificationMigrationLocalSourceProvider.get(), notificationLocalSourceProvider.get()));
      this.notificationRepositoryProvider = single(() -> repositoryModule.provideNotificationRepository(notificationRemoteSourceProvider.get(), itemRemoteProvider.get(), sessionContractProvider.get(), appSettingsLocalProvider.get(), notificationLocalSourceProvider.get(), eventListenerProvider.get()));
      this.reportRepositoryProvider = single(SyncFactory.create(repositoryModule, reportRemoteProvider, reportStorageProvider, sessionContractProvider, geoFenceApiProvider, monitoringRemoteProvider, itemRemoteProvider, eventListenerProvider));
      this.streamSettingsRepositoryProvider = single(NotifierFactory.create(repositoryModule, contextProvider, sessionContractProvider, appSettingsLocalProvider, eventListenerProvider, monitoringRemoteProvider));
      this.userMessageRepositoryProvider = single(RouterFactory.create(repositoryModule, userMessagesLocalProvider, eventListenerProvider));
      this.commandSenderProvider = single(ScheduleFactory.create(repositoryModule, sessionContractProvider, userRemoteSourceProvider));
      this.videoRepositoryProvider = single(LoggerFactory.create(repositoryModule, videoRemoteDataSourceProvider));
      this.stringArrayProviderProvider = single(ObserverFactory.create(repositoryModule, whatsNewLocalProvider));
    }

    private Set<Initializer> provideStreamingSet() {
      return ImmutableSet.<Initializer>of(createPlayerHelper(), new FeatureFlagInitializer(), new ApiConfigInitializer());
    }

    @Override
    public InitializerSet provideRootComponent() {
      return new InitializerSet(provideStreamingSet());
    }

    @Override
    public PushServiceInjector.Factory provideLoaderFactory() {
      return new PushInjectorBuilder(appComponentImpl);
    }

    @Override
    public AppComponent.Builder provideMainFactory() {
      return new ActivityBuilder(appComponentImpl);
    }

    @Override
    public StreamingViewInjector.Factory provideStreamingFactory() {
      return new ViewInjectorBuilder(appComponentImpl);
    }

    private AppComponentImpl(ContextModule contextModule, EventModule eventModule,
        RepositoryModule repositoryModule, DataSourceModule dataSourceModule) {
      initialize(contextModule, eventModule, repositoryModule, dataSourceModule);
    }
  }

  private static final class ViewInjectorImpl implements StreamingViewInjector {
    private final ViewInjectorImpl viewInjectorImpl = this;

    private final AppComponentImpl appComponentImpl;

'''
app+=body('view')+'''    private ViewInjectorImpl(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }
  }

  private static final class PushInjectorImpl implements PushServiceInjector {
    private final PushInjectorImpl pushInjectorImpl = this;

    private final AppComponentImpl appComponentImpl;

'''+body('push')+'''    private PushInjectorImpl(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }
  }

  private static final class ActivityComponentImpl implements AppComponent {
    private final ActivityComponentImpl activityComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final NavigationArgs navigationArgs;

    private final ActivityModule activityModule;

'''+body('act')+'''    private ActivityComponentImpl(AppComponentImpl appComponentImpl, ActivityModule activityModule, NavigationArgs navigationArgs) {
      this.appComponentImpl = appComponentImpl;
      this.navigationArgs = navigationArgs;
      this.activityModule = activityModule;
    }
  }

  private static final class ViewInjectorBuilder implements StreamingViewInjector.Factory {
    private final AppComponentImpl appComponentImpl;

    @Override
    public StreamingViewInjector build() {
      return new ViewInjectorImpl(appComponentImpl);
    }

    private ViewInjectorBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }
  }

  private static final class PushInjectorBuilder implements PushServiceInjector.Factory {
    private final AppComponentImpl appComponentImpl;

    @Override
    public PushServiceInjector build() {
      return new PushInjectorImpl(appComponentImpl);
    }

    private PushInjectorBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }
  }

  private static final class ActivityBuilder implements AppComponent.Builder {
    private ActivityModule activityModule;

    private NavigationArgs navigationArgs;

    private final AppComponentImpl appComponentImpl;

    @Override
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      Preconditions.checkBuilderRequirement(navigationArgs, NavigationArgs.class);
      return new ActivityComponentImpl(appComponentImpl, activityModule, navigationArgs);
    }

    @Override
    public ActivityBuilder withStorageModule(ActivityModule storageModule) {
      this.activityModule = Preconditions.checkNotNull(storageModule);
      return this;
    }

    @Override
    public ActivityBuilder withNetworkModule(NavigationArgs networkModule) {
      this.navigationArgs = Preconditions.checkNotNull(networkModule);
      return this;
    }

    private ActivityBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }
  }
}
'''
open(os.path.join(ROOT,'app/di/Components.java'),'w').write(head+app)

o,p,s,u=d['act']
print('AppComponent accessors not provided:', ', '.join(s) or '-')
for k,(o,p,s,u) in d.items():
    for t,why in u.items(): print('  %s: %s: %s' % (k, t, '; '.join(why)))
