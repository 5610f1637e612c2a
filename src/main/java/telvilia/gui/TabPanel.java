/*
 * A tabbed pane that marks the selected tab with an icon, can animate that icon, and can route tab
 * additions and removals onto the Swing event thread. When icon handling or animation is on, the
 * pane listens to its own selection changes. tabChanged then clears every tab icon and puts
 * SelectedTabIcon on the selected tab, and if animation is on, doAnim starts a thread that steps
 * through the shared AnimIcons frames. Animation only runs while icon handling is also enabled.
 * Without an App no icons are loaded and both features stay off.
 */
package telvilia.gui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import telvilia.ext.client.App;
import telvilia.ext.client.AppAssistant;
import telvilia.ext.client.SwingHelper;
import telvilia.util.UTIL_;


public class TabPanel extends JTabbedPane implements ChangeListener
{
	private Icon SelectedTabIcon;
	private boolean SelectedTabIconHandlingEnabled;
	private boolean IconAnimEnabled;
	/**
	 * Shared by all instances and loaded once, by the first pane built with an App.
	 */
	private static Icon[] AnimIcons = null;
	private static final int ANIM_STEP = 6;
	/**
	 * Counts animator threads across all instances and is used only to name them.
	 */
	private static int COUNT_OF_ANIM = 0;
	public final int SLEEP_INTERVAL = 100;
	private boolean AddedChangeListener;
	private boolean IsThreadSafe;
	
	public TabPanel()
	{
		this((App)null, false);
	}
	
	public TabPanel(App app)
	{
		this(app, true);
	}
	
	/**
	 * Both features follow specanimenabled, but a null App turns them off because no icons would
	 * be loaded.
	 */
	public TabPanel(App app, boolean specanimenabled)
	{
		SelectedTabIconHandlingEnabled = specanimenabled;
		IconAnimEnabled = specanimenabled;
		if(app != null)
		{
			AppAssistant ass = app.getAssistant();
			loadAnimIcons(ass);
			SelectedTabIcon = ass.loadImageIcon("telvilia/medias/images/gui/TabPanel/selectedtabicon.gif", "aktuális fül");
		}
		else
		{
			SelectedTabIconHandlingEnabled = false;
			IconAnimEnabled = false; 
		}
		updateChangeListening();
		// IsThreadSafe defaults to true, so addTab, removeTabAt and removeAll go through
		// SwingHelper.RunOnEventDispatchThread unless setThreadSafe(false) is called.
		IsThreadSafe = true;
	}
	
	public void setThreadSafe(boolean enable)
	{
		IsThreadSafe = enable;
	}
	
	public boolean isThreadSafe()
	{
		return IsThreadSafe;
	}

	private void loadAnimIcons(AppAssistant assistant) 
	{
		if(AnimIcons == null)
		{
			AnimIcons = new Icon[ANIM_STEP];
			for(int i = 0; i < ANIM_STEP; i++)
			{
				String prefix = "telvilia/medias/images/gui/TabPanel/";
				String filename = prefix + "selectedtabicon3D" + i +".gif";
				AnimIcons[i] = assistant.loadImageIcon(filename, "aktuális fül");
			}
		}
	}

	private void updateChangeListening()
	{
		// AddedChangeListener keeps the pane from registering itself twice or removing a listener
		// it never added.
		if((SelectedTabIconHandlingEnabled || IconAnimEnabled) && !AddedChangeListener)
		{
			addChangeListener(this);
			AddedChangeListener = true;
		}
		else if(!SelectedTabIconHandlingEnabled && !IconAnimEnabled && AddedChangeListener)
		{
			removeChangeListener(this);
			AddedChangeListener = false;
		}
	}

	public synchronized void setSelectedTabIconHandlingEnabled(boolean enabled)
	{
		SelectedTabIconHandlingEnabled = enabled;
		updateChangeListening();
	}

	public synchronized boolean getSelectedTabIconHandlingEnabled()
	{
		return SelectedTabIconHandlingEnabled; 
	}
	
	public synchronized void setSelectedTabIconAnimEnabled(boolean enabled)
	{
		IconAnimEnabled = enabled;
		updateChangeListening();
	}
	
	public synchronized boolean getSelectedTabIconAnimEnabled()
	{
		return IconAnimEnabled; 
	}
	
	public void stateChanged(ChangeEvent e) 
	{
		tabChanged(e);
	}
	
	private void tabChanged(ChangeEvent e) 
	{
		if(getSelectedTabIconHandlingEnabled())
		{
			int n = getTabCount();
			for(int i = 0; i < n; i++)
				setIconAt(i, null);
			int j = getSelectedIndex();
			if(j > -1)
			{
				setIconAt(j, SelectedTabIcon);
				if(getSelectedTabIconAnimEnabled())
				{
					doAnim(j);
				}
			}
		}
	}
	
	/**
	 * Six frames at SLEEP_INTERVAL last about 600 ms. The loop stops early once another tab is
	 * selected, and when it completes nothing restores SelectedTabIcon.
	 */
	private void doAnim(final int index)
	{
		final TabPanel tp = this;
		Runnable r = new Runnable()
		{
			public void run()
			{
				for(int i = 0; i < ANIM_STEP; i++)
				{
					SwingHelper.SetTabIconAt(tp, index, AnimIcons[i]);
					if(tp.getSelectedIndex() != index)
						break;
					try
					{
						Thread.currentThread();
						Thread.sleep(SLEEP_INTERVAL);
					}
					catch(InterruptedException e){}
				}
				Runnable rr = new Runnable()
				{
					public void run()
					{
						// A frame may have been set after tabChanged cleared the icons, so once
						// this tab has lost the selection its icon is cleared again on the event
						// thread.
						int selectedindex = tp.getSelectedIndex();
						if(index != selectedindex)
							tp.setIconAt(index, null);
					}
				};
				try
				{
					SwingUtilities.invokeAndWait(rr);
				}
				catch(Exception e)
				{
					UTIL_.RunExc(e);
				}
			}
		};
		COUNT_OF_ANIM++;
		StringBuffer sb = new StringBuffer();
		sb.append(this.getClass().getName());
		sb.append(": Animator(");
		sb.append(COUNT_OF_ANIM);
		sb.append(")");
		Thread thread = new Thread(r, sb.toString());
		thread.start();
	}
	
	public void addTab(final String title, final Component comp)
	{
		if(IsThreadSafe)
		{
			Runnable r = new Runnable()
			{
				public void run()
				{
						TabPanel.super.addTab(title, comp);
				}
			};
			SwingHelper.RunOnEventDispatchThread(r);
		}
		else
		{
			super.addTab(title, comp);
		}
	}

	public void removeTabAt(final int index)
	{
		if(IsThreadSafe)
		{
			Runnable r = new Runnable()
			{
				public void run()
				{
						TabPanel.super.removeTabAt(index);
				}
			};
			SwingHelper.RunOnEventDispatchThread(r);
		}
		else
		{
			super.removeTabAt(index);
		}
	}
	
	public void removeAll()
	{
		if(IsThreadSafe)
		{
			Runnable r = new Runnable()
			{
				public void run()
				{
						TabPanel.super.removeAll();
				}
			};
			SwingHelper.RunOnEventDispatchThread(r);
		}
		else
		{
			super.removeAll();
		}
	}
}
